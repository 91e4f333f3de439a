/*
 * Shows installation log output in a RunModePanel set to LOGS mode, with the recipe path used as
 * the panel heading. The constructor creates the InstallationProgressMediator that drives the
 * panel, and that mediator's timer reads the visibility flag kept here on every tick to decide
 * whether to fetch. The mediator changes content only through update on success and clear(true) on
 * failure.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.cli;

import com.extjs.gxt.ui.client.widget.layout.FitData;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.SubFramePanelStyles;
import com.mileren.admin.webui.client.ui.views.ViewPanel;
import com.mileren.admin.webui.client.ui.views.topology.utils.TopologyView;
import com.mileren.admin.webui.client.ui.views.topology.utils.VisibilityAwareTopologyView;
import com.mileren.codemirror_gwt.client.ext.RunModePanel;
import com.mileren.codemirror_gwt.client.util.Mode;
import com.google.gwt.user.client.Element;

public class InstallationProgressPanel extends ViewPanel implements VisibilityAwareTopologyView {

	private boolean _visibleOnScreen;
	
	private RunModePanel _outputPanel;

	public InstallationProgressPanel() {
		
		super("", SubFramePanelStyles.getInstance(), "gs-app-background");
		_outputPanel = new RunModePanel(Mode.LOGS, "gs-runmode-panel");
		//noinspection UnusedDeclaration
		new InstallationProgressMediator(this);
	}

	@Override
	protected void onRender(Element parent, int index) {
		super.onRender(parent, index);

		_outputPanel.addStyleName("gs-container-3 gs-rounded-corners-5px");

		this.add(_outputPanel, new FitData(2));
	}

	/**
	 * Updates the output panel data if changed.
	 */
	public void update(String newOutput, String recipePath) {

		// Each poll is compared against what is already shown, so a poll that returns identical
		// output and path leaves the panel untouched.
		boolean outputChanged = !_outputPanel.getValue().equals(newOutput);
		boolean pathChanged = !getHeadingHtml().equals(recipePath);

		// If nothing has changed there is nothing to do here
		if (!pathChanged && !outputChanged) {
			return;
		}

		// A mask left by an earlier clear is lifted as soon as a poll brings a different path or
		// output.
		if (isMasked()) {
			unmask();
		}

		if (pathChanged) {
			setHeadingHtml(recipePath);
		}
			
		if (outputChanged) {
			// The scroll position is read before setValue replaces the text. Only a reader who was
			// already at the bottom is scrolled back to it, so someone who scrolled up to read
			// older lines is not pulled to the tail.
			boolean wasAtBottom = _outputPanel.isScrolledToBottom();
			_outputPanel.setValue(newOutput);

			if (wasAtBottom) {
				_outputPanel.scrollToBottom();
			}
		}
	}
	
	public void clear(boolean error) {
		// The panel is masked only if it is not masked already, so an existing mask and its
		// message stay in place. The heading and output are emptied either way, so the next update
		// sees both as changed and repaints the panel.
		if (!isMasked()) {
			if (error) {
				mask(I18N.CONSTANTS.cliOutputFetchFailed());
			}
			else {
				mask();
			}
		}
		
		setHeadingHtml("");
		_outputPanel.clear();
	}

	@Override
	public TopologyView getTopologyView() {
		return TopologyView.PROGRESS;
	}

	@Override
	public boolean isVisibleOnScreen() {
		return _visibleOnScreen;
	}

	@Override
	public void setVisibleOnScreen(boolean visibleOnScreen) {
		_visibleOnScreen = visibleOnScreen;
	}

	/**
	 * There is no need to react here, because the mediator's timer polls isVisibleOnScreen on
	 * every tick.
	 */
	@Override
	public void visibilityOnScreenChanged(boolean visibleOnScreen) {
		// Nothing to do here
	}

}
