/*
 * Horizontal drill-down panel that places an ordered list of nodes side by side in an inner
 * container. It animates that container left or right so one node fills the visible viewport at a
 * time. Nodes come from the subclass's provideNodes on first attach, and the first one becomes
 * current. Keys, slideNext and slidePrev change the current node, and a breadcrumb bar gains or
 * loses crumbs once each animation finishes. Every resize recomputes sizes, repositions each node
 * and snaps the inner container to the current node. The shared event bus is told about
 * attachment, each slide and context changes.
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
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class Slider extends ViewPanel implements SliderMetaContextAware {

	/**
	 * Ordered nodes. A node's index sets both its x position inside the inner container and how
	 * far the container shifts to show it.
	 */
	private final LinkedList<SliderNode> _nodes;
	
	/**
	 * Node shown in the viewport. It is set by addNode with setAsCurrent and by updateCurrentNode,
	 * and read by key handling, trail building and sliding.
	 */
	private SliderNode _currNode;
	
	private final BreadCrumbPanel _breadcrumb;
	
	private final LayoutContainer _viewport;
	
	private final LayoutContainer _innerSlider;
	
	/**
	 * Milliseconds for each slide animation; hideCrumb waits slightly longer than this.
	 */
	private final int ANIMATION_DURATION = 300;
	
	private final int COMP_V_PAD = 6;
	
	private final int COMP_H_PAD = 6;
	
	private final int BREADCRUMB_HEIGHT = 24;
	
	/**
	 * Derived in recalculateDimensions from the last resize; these stay 0 until the first
	 * onResize.
	 */
	private int _viewportWidth;
	
	private int _viewportHeight;
	
	private int _compWidth;
	
	private int _compHeight;
	
	/**
	 * Last value passed to metaContextChanged, returned by getMetaFilter.
	 */
	private String _metaFilter;
	
	/**
	 * Kept so onDetach can remove the handler that onAttach added, leaving one key handler per
	 * attachment.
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
		
		_viewport.add((Widget) _innerSlider);
		add(_viewport);
		
		addStyleName("gs-app-background");
		
		// Lets content extend vertically past the viewport instead of being clipped.
		_viewport.getElement().getStyle().setOverflowY(Style.Overflow.VISIBLE);
	}
	
	@Override
	protected void onAttach() {
		super.onAttach();

		// provide slider nodes
		if (_nodes.isEmpty()) {
			// Nodes are provided only once, so a detach and re-attach keeps the existing list and
			// current node.
			List<SliderNode> providedNodes = provideNodes();
			addNodes(providedNodes);
		}
		// Registered on every attach and removed again in onDetach.
		addKeyHandler();
		
		// fire event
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
			public void onKeyDown (KeyDownEvent event) {
	        	// skip when the current node handles keys on its own
	        	if (getCurrentNode() instanceof AutonomicKeyHandlerNode) {
	        		return;
	        	}
	        	
	            int keyCode = event.getNativeEvent().getKeyCode();
	            
	            switch (keyCode) {
	            // navigate using Enter
	            case 13 : {
	            	// The selected entry's context id becomes the filter for the next node; with
	            	// no selection the key does nothing.
	            	BaseSliderModelData selectedModel = _currNode.getSelectedModel();
	            	
	            	if (selectedModel != null) {
	            		slideNext(selectedModel.getContextId());
	            	}
	            	break;
	            }
	            
	            // navigate using Backspace
	            case 8 : {
	            	// When the current node is at index 0 this is -1, and no slide happens.
	            	int prevIndex = _nodes.indexOf(_currNode) - 1;
	            	
	            	if (prevIndex >= 0) {
	            		slidePrev(prevIndex);
	            	}
	            	
	            	// Runs even when no slide happens, so the key's default browser action is
	            	// suppressed whenever the slider handles it.
	            	event.preventDefault();
	            	
	            	break;
	            }
	            
	            default : break;
	            }

	        }
			
		}, KeyDownEvent.getType());
	}
	
	private void removeKeyHandler() {
		_keyDownHandlerRegistration.removeHandler();
	}
	
	protected abstract List<SliderNode> provideNodes();
	
	/**
	 * A null list adds nothing. Otherwise only the element at index 0 is marked current, so the
	 * first provided node is shown first.
	 */
	private void addNodes(List<SliderNode> nodes) {
		if (nodes == null) {
			return;
		}
		
		for (int i = 0; i < nodes.size(); i++) {
			SliderNode node = nodes.get(i);
			
			boolean setAsCurrent = i == 0 ? true : false;
			
			addNode(node, setAsCurrent);
		}
	}
	
	@Override
	protected void onResize(int width, int height) {
		super.onResize(width, height);
		
		// Order matters: node sizes and positions use the new width, and then the inner container
		// is moved using that same width.
		recalculateDimensions(width, height);
		layoutComponents();
		refreshSliderPos();
	}
	
	private void layoutComponents() {
		if (_nodes.isEmpty()) {
			return;
		}
		
		for (SliderNode n : _nodes) {
			renderNode(n);
		}
	}
	
	/**
	 * Before attach, renderNode does nothing; the node is placed later, when onResize runs
	 * layoutComponents.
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
	
	public SliderNode getNode(int index) {
		SliderNode node = null;
		
		// Out-of-range indexes, including -1 from indexOf on a missing node, give null instead of
		// throwing.
		if (index >= 0 && index < _nodes.size()) {
			node = _nodes.get(index);
		}
		
		return node;
	}
	
	public SliderNode getNode(ContextKey key) {
		SliderNode node = null;
		
		for (SliderNode n : _nodes) {
			// When keys repeat, the first matching node is returned.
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
	
	public void removeNode(int index) {
		// The node is already gone from the list, so renderNode takes its removal branch and
		// detaches the component from the inner container.
		SliderNode removed = _nodes.remove(index);
		
		if (removed != null) {
			renderNode(removed);
		}
	}
	
	public void removeNode(SliderNode node, boolean removeSubsequant) {
		if (removeSubsequant == true) {
			// Removes from the end backwards so that indexes still to be removed stay valid. For
			// example, with five nodes and the given one at index 2, indexes 4, 3 and 2 are
			// removed.
			int nextNodeIndex = _nodes.indexOf(node);
						
			for (int i = _nodes.size() - 1; i >= 0; i--) {
				if (i >= nextNodeIndex) {
					removeNode(i);
				}
			}
		} else {
			removeNode(node);
		}
	}
	
	public void slideNext(final String filter) {
		// Only branch nodes lead forward.
		if (! (_currNode instanceof SliderBranchNode)) {
			return;
		}
		
		final SliderBranchNode currBranchNode = (SliderBranchNode) _currNode;
		
		EventsUtils.EVENT_BUS.fireEvent(new SlidingEvent(this, SlidingAction.BEFORE_NEXT, 
				currBranchNode.getContextKey(), null));
		
		int currIndex = _nodes.indexOf(currBranchNode);
		
		// On the last node there is nothing to slide to, but BEFORE_NEXT has already been fired.
		if (currIndex >= _nodes.size() - 1) {
			return;
		}
		
		final SliderNode next = _nodes.get(currIndex + 1);
		
		currBranchNode.deactivate();
		
		// move inner slider using animation
		// the calculations performed in order to animate one-step transition
		int x = calcInnerSliderXPos(currIndex + 1);
		// The vertical position is kept, so only x is animated. For example, moving to index 1
		// with an 800 px viewport whose left edge is 0 targets x = -800.
		int y = _innerSlider.el().getY();
		
		final ContextKey contextKey = currBranchNode.getContextKey();
		
		// The crumb, default selection and focus wait until the animation ends, while the current
		// node and the content steps below switch at once.
		_innerSlider.el().setXY(x, y, new FxConfig(ANIMATION_DURATION, new Listener<FxEvent>() {
			@Override
			public void handleEvent(FxEvent be) {
				_breadcrumb.pushCrumb(new Crumb(contextKey, filter, Slider.this));
				
				if (next instanceof SliderBranchNode) {
					((SliderBranchNode) next).setDefaultSelection();
					
					grantFocus(next);
				}
			}
		}));
		
		// save current node ContextKey, so it can be passed in SlidingEvent
		// now the current node is 'old'
		ContextKey currNodeContextKey = currBranchNode.getContextKey();
		
		// set next as current
		updateCurrentNode(next);
		
		// A matching filter means the next node already holds content for this selection, so it is
		// only activated; otherwise it is emptied and refilled with the new filter.
		boolean isFiltersEqual = Helper.isObjectEquals(filter, next.getFilter());
		
		if (isFiltersEqual) {
			next.activate();
		} else {
			next.onBeforeClearContent();
			next.clearContent();
			next.setFilter(filter);
			next.fillContent();
		}
		
		EventsUtils.EVENT_BUS.fireEvent(new SlidingEvent(this, SlidingAction.NEXT, 
				currNodeContextKey, next.getContextKey()));
	}
	
	public void slidePrev(ContextKey key) {
		SliderNode toNode = getNode(key);
		
		slidePrev(toNode);
	}
	
	public void slidePrev(int index) {
		SliderNode toNode = _nodes.get(index);
		
		slidePrev(toNode);
	}
	
	private void slidePrev(final SliderNode toNode) {
		// Sliding to a missing node, or to the node already shown, does nothing and fires no
		// events.
		if (toNode == null || _currNode.equals(toNode)) {
			return;
		}
	
		_currNode.deactivate();
		
		int prevIndex = _nodes.indexOf(toNode);
		int currIndex = _nodes.indexOf(_currNode);
		
		// One crumb is pushed per forward step, so this many are popped after the animation. For
		// example, going from index 3 back to index 1 pops two.
		int steps = currIndex - prevIndex;
		
		// move inner slider using animation
		int x = calcInnerSliderXPos(prevIndex);
		int y = _innerSlider.el().getY();
		
		final int crumbDelCount = steps;
		
		_innerSlider.el().setXY(x, y, new FxConfig(ANIMATION_DURATION, new Listener<FxEvent>() {
			@Override
			public void handleEvent(FxEvent be) {
				// removes crumbs
				for (int i = 0; i < crumbDelCount; i++) {
					_breadcrumb.popCrumb();
				}
				
				grantFocus(toNode);
			}
		}));
		
		// save current node ContextKey, so it can be passed in SlidingEvent
		// now the current node is 'old' (going to be prev)
		ContextKey currNodeContextKey = _currNode.getContextKey();
		
		// set target node as current
		updateCurrentNode(toNode);
		
		// clear selection for next and subsequential nodes
		for (int i = _nodes.size() - 1; i > prevIndex; i--) {
			SliderNode node = _nodes.get(i);
			node.clearSelection();
		}
		
		// The target node keeps its own selection; only the nodes after it were cleared.
		_currNode.activate();
		
		EventsUtils.EVENT_BUS.fireEvent(new SlidingEvent(this, SlidingAction.PREV, 
				currNodeContextKey, toNode.getContextKey()));
		
		// update meta-context
		EventsUtils.EVENT_BUS.fireEvent(new SliderContextChangeEvent(this, false));
	}
	
	public void reset() {
		if (_nodes.isEmpty()) {
			return;
		}
		
		// Returns to the first node and then empties every node. If the first node is already
		// current, the slide is skipped and only content is cleared.
		slidePrev(0);
		
		for (SliderNode node : _nodes) {
			node.onBeforeClearContent();
			node.clearContent();
		}
	}
	
	public List<String> getTrail() {
		return getTrail(false);
	}
	
	/**
	 * Collects the context keys of the nodes from the first up to and including the current one.
	 * For example, with nodes a, b, c and b current, the trail is [a, b]. If the flag is set and b
	 * is a branch node with a selection, that selection's context id is appended.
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
				} else {
					return trail;
				}
			} else {
				return trail;
			}
		} else {
			return trail;
		}
		
		return trail;
	}
	
	public String getTrailAsPath() {
		List<String> trail = getTrail();
		
		// Trail entries are joined with '/' as the separator.
		return Helper.join(trail.toArray(), '/');
	}
	
	public String getTrailAsPath(boolean includeCurrentSelection) {
		List<String> trail = getTrail(includeCurrentSelection);
		
		return Helper.join(trail.toArray(), '/');
	}
	
	/**
	 * Grants focus to the given node, if it is a component.
	 * 
	 * @param node
	 */
	private void grantFocus(SliderNode node) {
		if (node instanceof Component) {
			((Component) node).focus();
		}
	}
	
	/**
	 * Fill node content.
	 * 
	 * @param contextKey
	 * @param filter
	 */
	public void fillNodeContent(ContextKey contextKey, String filter) {
		// An unknown key does nothing.
		SliderNode node = getNode(contextKey);
		
		if (node == null) {
			return;
		}
		
		node.setFilter(filter);
		node.fillContent();
	}
	
	private void updateCurrentNode(SliderNode node) {
		// A node outside the list is ignored, so this method never makes such a node current.
		if (! _nodes.contains(node)) {
			return;
		}
		
		_currNode = node;
	}
	
	/**
	 * Get nodes that form slider.
	 * 
	 * @return the slider nodes
	 */
	public LinkedList<SliderNode> getNodes() {
		return _nodes;
	}
	
	/** 
	 * Gets the context value by node contextKey. 
	 * 
	 * @return - context value of the <b>SliderBranchNode</b> node,
	 * 			 or null, if the node is not a SliderBranchNode
	 */
	public String getContextValueByNodeKey(ContextKey key) {
		String value = null;
		SliderNode node = getNode(key);
		
		if (node instanceof SliderBranchNode) {
			value = ((SliderBranchNode) node).getContextValue();
		}
	
		return value;
	}
	
	public SliderNode getCurrentNode() {
		return _currNode;
	}
	
	public SliderNode getNextNode() {
		// On the last node this gives null through getNode's range check.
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
		
		// reset returns to the first node and empties all of them; only the first node is then
		// refilled with the meta filter and given a default selection.
		reset();
		
		SliderNode firstNode = getNode(0);
		
		firstNode.setFilter(metaFilter);
		
		firstNode.fillContent();
		
		// set default selection
		firstNode.setDefaultSelection();
		
		// update meta-context
		EventsUtils.EVENT_BUS.fireEvent(new SliderContextChangeEvent(this, false));
	}
	
	private void renderNode(SliderNode node) {
		// Detached panels skip rendering; a later onResize lays out every node.
		if (!isAttached()) {
			return;
		}
		
		if (node instanceof Component) {
			Component c = (Component) node;
			
			// List membership decides the action: listed nodes are sized and placed, and nodes
			// already removed are taken out of the inner container.
			if (_nodes.contains(node)) {
				refreshComponentSize(c);
				
				int compX = calcComponentXPos(c);
				
				addComponent(c, compX, COMP_H_PAD);
			} else {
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
	
	private void addComponent(Component c, int x, int y) {
		AbsoluteData layoutData = new AbsoluteData(x, y);
		
		// An existing child is removed and reinserted at its old index with new layout data, which
		// moves it without changing its order among the children.
		if (_innerSlider.getItems().contains(c)) {
			int compIndex = _innerSlider.indexOf(c);
			_innerSlider.remove(c);
			_innerSlider.insert(c, compIndex, layoutData);
		} else {
			_innerSlider.add(c, layoutData);
		}
	}
	
	private void removeComponent(Component c) {
		_innerSlider.remove(c);
	}
	
	/**
	 * Layouts inner slider. 
	 */
	private void refreshSliderPos() {
		if (!isAttached()) {
			return;
		}
		
		// Jumps to the current node's offset without animation; y is taken from the viewport's
		// absolute top.
		int steps = _nodes.indexOf(_currNode);
		int x = calcInnerSliderXPos(steps);
		int y = _viewport.getAbsoluteTop();
		
		_innerSlider.el().setXY(x, y);
	}
	
	private void recalculateDimensions(int width, int height) {
		_viewportWidth = width;
		// For example, a resize to 800 x 600 gives viewport height 600 - 24 - 6 = 570, node width
		// 800 - 12 = 788 and node height 570 - 12 = 558.
		_viewportHeight = (height - BREADCRUMB_HEIGHT) - COMP_V_PAD;
		
		_compWidth = _viewportWidth - (COMP_H_PAD * 2);
		_compHeight = _viewportHeight - (COMP_V_PAD * 2);
	}
	
	private int calcInnerSliderXPos(int steps) {
		// Each step shifts the container one full viewport width left of the viewport's page left
		// edge. For example, steps 2, width 800 and left 10 give -1590.
		return _viewportWidth * (steps * (-1)) + _viewport.getAbsoluteLeft();
	}
	
	private int calcComponentXPos(Component c) {
		// Node i sits at i viewport widths plus the pad. For example, index 1 with width 800 is
		// placed at 806.
		return _viewportWidth * _nodes.indexOf(c) + COMP_H_PAD;
	}
	
	/**
	 * Calculates <b>innerSlider</b> x-offset to navigate backward using animation. 
	 * 
	 * @param steps
	 * @return the new x position
	 */
	private int calcInnerSliderPrevOffset(int steps) {
		// Adds steps viewport widths to the current x, moving right by that many nodes. For
		// example, x -1600, steps 1 and width 800 give -800.
		int x = _innerSlider.el().getX();
		
		return x + (steps * _viewportWidth);
	}
	
	public void hideCrumb() {
		// Pops a single crumb on a timer set to 90 ms beyond the animation length, so the pop
		// lands after a slide has finished.
		Timer timer = new Timer() {
			@Override
			public void run() {
				_breadcrumb.popCrumb();
			}
		};
		
		// set timer to sync animation
		timer.schedule(ANIMATION_DURATION + 90);
	}
	
	public String getMetaFilter() {
		return _metaFilter;
	}
	
}
