/*
 * Shows an ordered list of nodes laid side by side, one viewport width apart, in an inner strip
 * inside a clipped viewport, with a breadcrumb bar above them. Sliding animates the strip's x
 * position so the target node comes into view, and the breadcrumb gains or loses crumbs when the
 * animation ends. On first attach the subclass supplies the nodes, and the first one becomes
 * current. Layout happens only while attached: onResize recomputes sizes and re-places every node.
 * The current node is shared by the keyboard handler, the slide methods and the trail methods, and
 * each slide announces itself on the global event bus.
 */
package com.mileren.admin.webui.client.ui.utils.slider;

import com.extjs.gxt.ui.client.event.FxEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.fx.FxConfig;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.AbsoluteData;
import com.extjs.gxt.ui.client.widget.layout.AbsoluteLayout;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.slider.events.SliderAttachedEvent;
import com.mileren.admin.webui.client.ui.utils.slider.events.SliderContextChangeEvent;
import com.mileren.admin.webui.client.ui.utils.slider.events.SlidingCompletedEvent;
import com.mileren.admin.webui.client.ui.utils.slider.events.SlidingEvent;
import com.mileren.admin.webui.client.ui.utils.slider.models.BaseSliderModelData;
import com.mileren.admin.webui.client.ui.utils.slider.nodes.AutonomicKeyHandlerNode;
import com.mileren.admin.webui.client.ui.utils.slider.nodes.SliderBranchNode;
import com.mileren.admin.webui.client.ui.utils.slider.nodes.SliderNode;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.utils.slider.utils.SliderMetaContextAware;
import com.mileren.admin.webui.client.ui.utils.slider.utils.SlidingAction;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.SubFramePanelStyles;
import com.mileren.admin.webui.client.ui.views.ViewPanel;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Timer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Slider component that can be used for sliding effects, with navigation breadcrumb bar
 */
public abstract class Slider extends ViewPanel implements SliderMetaContextAware {

	/**
	 * Ordered nodes; a node's index here is both its horizontal slot in the strip and its
	 * breadcrumb depth.
	 */
	private final LinkedList<SliderNode> _nodes;
	
	/**
	 * Node in view; set by the first added node and changed only through updateCurrentNode during
	 * slides.
	 */
	private SliderNode _currNode;
	private final BreadCrumbPanel _breadcrumb;
	private final LayoutContainer _viewport;
	/**
	 * Strip holding the node components at absolute positions; only its x changes when sliding.
	 */
	private final LayoutContainer _innerSlider;
	
	private final int ANIMATION_DURATION = 300;
	private final int COMP_V_PAD = 6;
	private final int COMP_H_PAD = 6;
	private final int BREADCRUMB_HEIGHT = 24;
	
	/**
	 * Filled by recalculateDimensions on resize; before the first resize they are zero, so every
	 * slot collapses onto the viewport's left edge.
	 */
	private int _viewportWidth;
	private int _viewportHeight;
	private int _compWidth;
	private int _compHeight;
	/**
	 * Last value passed to metaContextChanged; read back through getMetaFilter.
	 */
	private String _metaFilter;
	/**
	 * Kept so onDetach can remove the handler that onAttach registered.
	 */
	private HandlerRegistration _keyDownHandlerRegistration;
	
	
	public Slider() {
		super(null, SubFramePanelStyles.getInstance(), "gs-app-background");
		_nodes = new LinkedList<SliderNode>();
		_breadcrumb = new BreadCrumbPanel("100%", BREADCRUMB_HEIGHT + Style.Unit.PX.getType());
		_viewport = new LayoutContainer(new AbsoluteLayout());
		_innerSlider = new LayoutContainer(new AbsoluteLayout());
	}

	@Override
	protected void beforeRender() {
		super.beforeRender();
		setHeaderVisible(false);
		setTopComponent(_breadcrumb);
	}
	
	@Override
	protected void onRender(Element parent, int index) {
		super.onRender(parent, index);
		_viewport.add(_innerSlider);
		add(_viewport);
		addStyleName("gs-app-background");
		_viewport.getElement().getStyle().setOverflowY(Style.Overflow.VISIBLE);
	}
	
	@Override
	protected void onAttach() {
		super.onAttach();
		// Nodes are requested only once, so a detach followed by a re-attach keeps the existing
		// nodes and the current node; super.onAttach runs first so renderNode sees the panel as
		// attached.
		if (_nodes.isEmpty()) {
			List<SliderNode> providedNodes = provideNodes();
			addNodes(providedNodes);
		}
		// Registered on every attach and paired with the removal in onDetach, so handlers do not
		// pile up.
		addKeyHandler();
		EventsUtils.EVENT_BUS.fireEvent(new SliderAttachedEvent(this));
	}
	
	
	@Override
	protected void onDetach() {
		super.onDetach();
		removeKeyHandler();
	}

	private void addKeyHandler() {
		_keyDownHandlerRegistration = addDomHandler(new KeyDownHandler() {
			
			@Override
			public void onKeyDown(KeyDownEvent event) {
				// Nodes of this type handle keys themselves, so the slider ignores Enter and
				// Backspace while one is current.
				if(getCurrentNode() instanceof AutonomicKeyHandlerNode)
					return;
				int keyCode = event.getNativeEvent().getKeyCode();
				switch (keyCode) {
				case KeyCodes.KEY_ENTER:
					// Enter slides forward, using the selected model's context id as the next
					// node's filter and its crumb text as the breadcrumb label; with no selection
					// nothing happens.
					BaseSliderModelData selectedModel = _currNode.getSelectedModel();
					if (selectedModel != null) {
						slideNext(selectedModel.getContextId(), selectedModel.getCrumbText());						
					}
					break;
				case KeyCodes.KEY_BACKSPACE:
					// Backspace goes back one node, and the browser's default action is suppressed
					// only when there was a node to go back to.
					int prevIndex = _nodes.indexOf(_currNode) - 1;
					if(prevIndex >= 0)
						slidePrev(prevIndex);
					
					if(prevIndex >= 0)
						event.preventDefault();
					break;
				}
				
			}
		}, KeyDownEvent.getType());
	}
	 
	private void removeKeyHandler() {
		_keyDownHandlerRegistration.removeHandler();
	}
	
	/**
	 * Override this method in order to add initial nodes
	 */
	protected abstract List<SliderNode> provideNodes();
	
	/**
	 * A null list adds nothing; only the first node in the list becomes current.
	 */
	private void addNodes(List<SliderNode> nodes) {
		if (nodes == null) {
			return;
		}
		for (int i = 0 ; i < nodes.size() ; i++) {
			SliderNode node = nodes.get(i);
			boolean setAsCurrent = i == 0;
			addNode(node, setAsCurrent);
		}
	}

	
	@Override
	protected void onResize(int width, int height) {
		// Recomputes the sizes, moves every node to its new slot and repositions the strip so the
		// current node stays in view.
		super.onResize(width, height);
		recalculateDimensions(width, height);
		layoutComponents();
		refreshSliderPos();
	}
	
	private void layoutComponents() {
		if(_nodes.isEmpty()) {
			return;
		}
		for (SliderNode n : _nodes) {
			renderNode(n);
		}
	}
	
	/**
	 * Renders at once when attached; otherwise the node is placed on the next resize.
	 */
	public void addNode(SliderNode node) {
		_nodes.add(node);
		renderNode(node);
	}
	
	public void addNode(SliderNode node, boolean setAsCurrent) {
		addNode(node);
		if (setAsCurrent) {
			_currNode = node;
		}
	}
	
	/**
	 * Out-of-range indexes give null instead of throwing, which getNextNode and getPrevNode rely
	 * on at the ends.
	 */
	public SliderNode getNode(int index) {
		SliderNode node = null;
		if (index >= 0 && index < _nodes.size()) {
			node = _nodes.get(index);
		}
		return node;
	}
	
	/**
	 * Returns the first node whose key matches; every node's key must be non-null because equals
	 * is called on it.
	 */
	public SliderNode getNode(ContextKey key) {
		SliderNode node = null;
		for (SliderNode n : _nodes) {
			if (n.getContextKey().equals(key)) {
				node = n;
				break;
			}
		}
		return node;
	}
	
	public void removeNode(SliderNode node) {
		removeNode(_nodes.indexOf(node));
	}

	/**
	 * Since the node has left the list, renderNode takes its removal branch and drops the
	 * component from the strip; the remaining components keep their x until the next resize.
	 */
	public void removeNode(int index) {
		SliderNode removed = _nodes.remove(index);
		if(removed != null) 
			renderNode(removed);
	}
	
	public void removeNode(SliderNode node, boolean removeSubsequant) {

		// Walks backwards so indexes not yet removed stay valid; for four nodes with the given
		// node at index 1, it removes indexes 3, 2 and then 1.
		if(removeSubsequant) {
			int nextNodeIndex = _nodes.indexOf(node);
			for (int i = _nodes.size() - 1; i >= 0; i--) {
				if(i >= nextNodeIndex)
					removeNode(i);
			}		
		} else {
			removeNode(node);			
		}

	}
	
	public void slideNext(String filter, String crumbText) {
		slideNext(filter, crumbText, true);
	}
	
	/**
	 * Works only from a branch node and does nothing when the current node is last. The current
	 * node changes at once, while the crumb push and focus wait for the animation to end.
	 */
	public void slideNext(String filter, final String filterCrumbText, boolean makeDefaultSelection) {
		if (!(_currNode instanceof SliderBranchNode)) {
			return;
		}
		final SliderBranchNode currBranchNode = (SliderBranchNode)_currNode; 
		
		EventsUtils.EVENT_BUS.fireEvent(new SlidingEvent(this, SlidingAction.BEFORE_NEXT, currBranchNode.getContextKey(), null));
		int currIndex = _nodes.indexOf(currBranchNode);
		if (currIndex >= _nodes.size() - 1) {
			return;
		}
		final SliderNode next = _nodes.get(currIndex + 1);
				
		currBranchNode.deactivate();
		// Each node sits one viewport width to the right of the previous one, so placing the inner
		// slider at the next node's offset brings that node into view.
		final int x = calcInnerSliderXPos(currIndex + 1);
		// The current y is reused so that only the horizontal position animates.
		final int y = _innerSlider.el().getY();

		final ContextKey contextKey = currBranchNode.getContextKey();
		
		// The listener runs when the animation completes; the crumb is labelled with the key of
		// the node being left.
		_innerSlider.el().setXY(x, y, new FxConfig(ANIMATION_DURATION, new Listener<FxEvent>() {
			@Override
			public void handleEvent(FxEvent be) {
				_breadcrumb.pushCrumb(new Crumb(contextKey, filterCrumbText, Slider.this));
				if (next instanceof SliderBranchNode) {
					if (makeDefaultSelection)
						next.setDefaultSelection();
					grantFocus(next);
				}
			}
		}));
		
		// Captured before the current node changes so that the NEXT event carries both the source
		// and the target key.
		ContextKey currNodeContextKey = currBranchNode.getContextKey();
		updateCurrentNode(next);
		// A next node that already has this filter is just reactivated; otherwise its content is
		// cleared and refilled with the new filter.
		boolean isFiltersEqual = Helper.isObjectEquals(filter, next.getFilter());
		 
		// Either filter the content on the next node or just display the node as is
		if(isFiltersEqual) {
			next.activate();
		} else {
			next.onBeforeClearContent();
			next.clearContent();
			next.setFilter(filter);
			next.fillContent();	
		}
		
		EventsUtils.EVENT_BUS.fireEvent(new SlidingEvent(this, SlidingAction.NEXT, currNodeContextKey, next.getContextKey()));
	}
	
    public void slidePrev(ContextKey key) {
		SliderNode toNode = getNode(key);
		slidePrev(toNode, false);	    	
    }
	    
	public void slidePrev(int index) {
		slidePrev(index, false);
	}
	
	public void slidePrev(int index, boolean isFireEvent) {
		SliderNode toNode = _nodes.get(index);
		slidePrev(toNode, isFireEvent);
	}
	
	/**
	 * Can jump several nodes back at once. A null target, or the current node itself, moves
	 * nothing, and the completed event is fired only when requested.
	 */
	private void slidePrev(SliderNode toNode, boolean isFireEvent) {
	    if (toNode == null || _currNode.equals(toNode)) {
	    	// if same node or trying to slide to non-existing node
	    	if (isFireEvent) {
	    		EventsUtils.EVENT_BUS.fireEvent(new SlidingCompletedEvent(this, SlidingAction.PREV, _currNode.getContextKey(), toNode == null ? null : toNode.getContextKey()));
	    	}
	    	return;
	    }
	    
	    _currNode.deactivate();
	    
		final int prevIndex = _nodes.indexOf(toNode);
	    final int currIndex = _nodes.indexOf(_currNode);
	    
		// Number of crumbs to pop; for current index 3 and target 1 it is 2, and the strip moves
		// to slot 1.
		final int  steps = currIndex - prevIndex;
			
		final int x = calcInnerSliderXPos(prevIndex);
		final int y = _innerSlider.el().getY();
		final ContextKey fromContextKey = _currNode.getContextKey();
		
		// Save this value here since we update the current node before calling the crumb delete operation
		final int crumbDelCount = steps; 
		
		_innerSlider.el().setXY(x, y, new FxConfig(ANIMATION_DURATION, new Listener<FxEvent>() {
			
			@Override
			public void handleEvent(FxEvent be) {
				int i = 0;
				while(i < crumbDelCount) {
					_breadcrumb.popCrumb();
					i++;
				}
				
				grantFocus(toNode);
				if (isFireEvent) {
					EventsUtils.EVENT_BUS.fireEvent(new SlidingCompletedEvent(Slider.this, SlidingAction.PREV, fromContextKey, toNode.getContextKey()));
				}
			}
		}));
		
		ContextKey currNodeContextKey = _currNode.getContextKey();
		updateCurrentNode(toNode);
		
		// Clears the selection on every node to the right of the target, so moving forward again
		// starts without a stale choice.
		for (int i = _nodes.size() - 1; i > prevIndex ; i--) {
			SliderNode node = _nodes.get(i);
			node.clearSelection();
		}
		_currNode.activate();	
		SlidingAction slidingAction = SlidingAction.PREV;
		EventsUtils.EVENT_BUS.fireEvent(new SlidingEvent(this, slidingAction, currNodeContextKey, toNode.getContextKey()));
		EventsUtils.EVENT_BUS.fireEvent(new SliderContextChangeEvent(this, slidingAction, false));
	}
	
	/***
	 * Clears the state of all the nodes and sets the viewport to display the first node
	 */
	public void purge() {
		if (_nodes.isEmpty()) {
			return;
		}
		slidePrev(0);
		for (SliderNode node : _nodes) {
			node.onBeforeClearContent();
			node.clearContent();
		}
	}
	        
	/**
	 * Fires SlidingCompletedEvent even when already at the start, so listeners always get it.
	 */
	public void slideToStart() {
		slidePrev(0, true);
	}
	
	public List<String> getTrail() {
		return getTrail(false);
	}
	
	/**
	 * Collects node keys from the first node through the current one. For nodes a, b, c with b
	 * current it returns [a, b], or [a, b, x] when the selection's id x is included. It returns an
	 * empty list when there are no nodes.
	 */
	public List<String> getTrail(boolean includeCurrentSelection) {
		int size = _nodes.size();
		List<String> trail = new ArrayList<String>(size);
		if (size > 0) {
			for (SliderNode node : _nodes) {
				String value = node.getContextKey().getKey();
				trail.add(value);
				if (node.equals(_currNode)) {
					break;
				}
			}
			if (includeCurrentSelection && _currNode instanceof SliderBranchNode) {
				BaseSliderModelData model = _currNode.getSelectedModel();
				if (model != null) {
					trail.add(model.getContextId());
				}
			}
		}
		return trail;
	}
	
	public String getTrailAsPath() {
		List<String> trail = getTrail();
		// For the trail [a, b] this gives "a/b".
		return Helper.join(trail.toArray(), '/');
	}
	
	public String getTrailAsPath(boolean includeCurrentSelection) {
		List<String> trail = getTrail(includeCurrentSelection);
		return Helper.join(trail.toArray(), '/');
	}
	
	/**
	 * Refills a node in place without sliding to it; an unknown key is ignored.
	 */
	public void fillNodeContent(ContextKey contextKey, String filter) {
		SliderNode node = getNode(contextKey);
		if (node == null) {
			return;
		}
		node.setFilter(filter);
		node.fillContent();
	}
	

	/**
	 * Keeps the current node always a member of the list.
	 */
	private void updateCurrentNode(SliderNode node) {
		if (!_nodes.contains(node)) {
			return;
		}
		_currNode = node;
	}
	
	/**
	 * Returns the live list; changes made through it skip rendering.
	 */
	public LinkedList<SliderNode> getNodes() {
		return _nodes;
	}
	
	public String getContextValueByNodeKey(ContextKey key) {
		String value = null;
		SliderNode node = getNode(key);
		if (node instanceof SliderBranchNode) {
			value = ((SliderBranchNode)node).getContextValue();
		}
		return value;
	}
	
	public SliderNode getCurrentNode() {
		return _currNode;
	}
	
	public SliderNode getNextNode() {
		return getNode(_nodes.indexOf(_currNode) + 1);
	}
	
	public SliderNode getPrevNode() {
		return getNode(_nodes.indexOf(_currNode) - 1);
	}
	
	public SliderNode getFirstNode() {
		return getNode(0);
	}
	
	public SliderNode getLastNode() {
		return getNode(_nodes.size() - 1);
	}
	
	public boolean isNodeExist(SliderNode node) {
		return _nodes.indexOf(node) != -1;
	}

	@Override
	public void metaContextChanged(String metaFilter) {
		_metaFilter = metaFilter;
		purge();
		SliderNode firstNode = getNode(0);

		firstNode.setFilter(metaFilter);
		firstNode.fillContent();
		firstNode.setDefaultSelection();
		EventsUtils.EVENT_BUS.fireEvent(new SliderContextChangeEvent(this, false));
	}
	
	/**
	 * Does nothing while detached. List membership decides whether the component is placed at its
	 * slot, with y equal to COMP_V_PAD, or taken off the strip.
	 */
	private void renderNode(SliderNode node) {
		if (!isAttached()) {
			return;
		}
		
		if (node instanceof Component) {
			Component c = (Component)node;
			
			if (_nodes.contains(node)) {
				refreshComponentSize(c);
				int compX = calcComponentXPos(c);
				addComponent(c, compX, COMP_V_PAD);
			}
			else {
				removeComponent(c);
			}
			layout();
		}
		
	}
		
	private void refreshComponentSize(Component c) {
		c.setSize(_compWidth + Style.Unit.PX.getType(), _compHeight + Style.Unit.PX.getType());
	}
	
	public int getCompWidth() {
		return _compWidth;
	}
	
	/**
	 * A component already in the strip is reinserted at the same index so its new layout data
	 * takes effect.
	 */
	private void addComponent(Component c, int x, int y) {
		AbsoluteData layoutData = new AbsoluteData(x,y);
		// TODO remove the necessity of doing this
		if (_innerSlider.getItems().contains(c)) {
			int compIndex = _innerSlider.indexOf(c);
			
			_innerSlider.remove(c);
			_innerSlider.insert(c, compIndex, layoutData);
		}
		else {
			_innerSlider.add(c, layoutData);
		}
	}
	
	private void removeComponent(Component c) {
		_innerSlider.remove(c);		
	}
	
	/**
	 * Jumps without animation to the current node's slot.
	 */
	private void refreshSliderPos() {
		if (!isAttached()) {
			return;
		}
		int steps = _nodes.indexOf(_currNode);
		int x = calcInnerSliderXPos(steps);
		int y = _viewport.getAbsoluteTop();
		_innerSlider.el().setXY(x, y);				
	}
	
	private void grantFocus(SliderNode node) {
		if (node instanceof Component) {
			((Component)node).focus();
		}
	}
	
	/**
	 * For an 800x600 panel: viewport height 600-24-6=570, component width 800-12=788, component
	 * height 570-12=558.
	 */
	private void recalculateDimensions(int width, int height) {
		_viewportWidth = width;
		_viewportHeight = height - BREADCRUMB_HEIGHT - COMP_V_PAD;
		_compWidth = _viewportWidth - 2 * COMP_H_PAD;
		_compHeight = _viewportHeight - 2 * COMP_V_PAD;
	}
	
	/**
	 * Uses page coordinates because setXY does; with width 800, viewport left 10 and 2 steps it
	 * gives -1600+10=-1590.
	 */
	private int calcInnerSliderXPos(int steps) {
		return (_viewportWidth * steps) * -1 + _viewport.getAbsoluteLeft();
	}
	
	/**
	 * For index 2 and width 800 it gives 1600+6=1606.
	 */
	private int calcComponentXPos(Component c) {
		return _viewportWidth * _nodes.indexOf(c) + COMP_H_PAD;
	}
	
	private int calcInnerSliderPrevOffset(int steps) {
		int x = _innerSlider.el().getX();
		return x + (steps * _viewportWidth);
	}
	
	/**
	 * Pops one crumb after 300+90=390 ms, which falls after a slide animation started at the same
	 * moment has ended and pushed its crumb.
	 */
	public void hideCrumb() {
		Timer timer = new Timer() {
			@Override
			public void run() {
				_breadcrumb.popCrumb();
			}
		};
		timer.schedule(ANIMATION_DURATION + 90);
	}

	public String getMetaFilter()
	{
		return _metaFilter;
	}

}
