/*
 * Mutable int holder that extends Number, with get, add and increment methods named like those of
 * AtomicInteger. Each method is a plain field update, and the arithmetic wraps on int overflow.
 */
package com.mileren.admin.webui.client.ui.utils;

public class Counter extends Number {

	private int _value;

	/**
	 * The default constructor leaves the value at 0.
	 */
	public Counter() {
		super();
	}

	public Counter(int initialValue) {
		_value = initialValue;
	}

	public int get() {
		return _value;
	}

	public void set(int newValue) {
		_value = newValue;
	}

	/**
	 * Returns the value from before the add: with 5 stored, getAndAdd(3) returns 5 and leaves 8,
	 * while addAndGet(3) would return 8.
	 */
	public int getAndAdd(int delta) {
		int result = get();
		set(result + delta);
		return result;
	}

	public int addAndGet(int delta) {
		int result = get() + delta;
		set(result);
		return result;
	}

	public int getAndIncrement() {
		return _value++;
	}

	public int getAndDecrement() {
		return _value--;
	}

	public int incrementAndGet() {
		return ++_value;
	}

	public int decrementAndGet() {
		return --_value;
	}

	public void reset() {
		_value = 0;
	}

	@Override
	public int intValue() {
		return _value;
	}

	@Override
	public long longValue() {
		return (long) _value;
	}

	@Override
	public float floatValue() {
		return (float) _value;
	}

	@Override
	public double doubleValue() {
		return (double) _value;
	}
}
