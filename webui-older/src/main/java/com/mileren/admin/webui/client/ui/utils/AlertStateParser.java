/*
 * Translates alert states and numeric levels into icons, HTML, CSS class names and labels. The
 * alert mappings test the status first (NA, RESOLVED, SUPPRESSED, then the NOT_INITIALIZED pair)
 * and only then the severity. A combination matching no branch yields null, or the bare prefix for
 * status class names. Numeric mappings use two scales: a health state, where 0.0 or below is good
 * and below 0.8 is fair, and a CPU or memory fraction bounded by 0.6 and 0.8, where negatives mean
 * not initialized. The prototype and HTML methods build on the icon methods.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.mileren.admin.webui.client.admin.alert.WebAlertSeverity;
import com.mileren.admin.webui.client.admin.alert.WebAlertStatus;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.clientbundle.client.images.ImageRepository;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

public class AlertStateParser {
    /**
     * Health scale: 0.0 or less is good, above 0.0 and under 0.8 is fair, and 0.8 and up is bad;
     * for example 0.5 is fair and 0.8 is bad.
     */
    private static final double GOOD_STATUS_HIGH_LEVEL = 0.0;
	private static final double FAIR_STATUS_HIGH_LEVEL = 0.8;
    /**
     * CPU/memory scale with inclusive bounds: 0.6 is ok, 0.7 and 0.8 are alert, 0.81 is critical.
     */
    private static final double GOOD_STATUS_CPU_AND_MEMORY_HIGH_LEVEL = 0.6;
	private static final double FAIR_STATUS_CPU_AND_MEMORY_HIGH_LEVEL = 0.8;


	/**
	 * status must be non-null because equals is called on it; severity is dereferenced unless an
	 * earlier status branch matched. A NOT_INITIALIZED status with any other severity falls
	 * through to the severity checks, so with SEVERE it gets the critical icon.
	 */
	public static ImageResource toImage(WebAlertStatus status, WebAlertSeverity severity) {
		ImageResource icon = null;

		if (status.equals(WebAlertStatus.NA)) {
			icon = ImageRepository.IMAGES.statusNA();
		} else if (status.equals(WebAlertStatus.RESOLVED)) {
			icon = ImageRepository.IMAGES.statusOk();
        } else if (status.equals(WebAlertStatus.SUPPRESSED)) {
            icon = ImageRepository.IMAGES.statusWorking();
		} else if (status.equals(WebAlertStatus.NOT_INITIALIZED) && severity.equals(WebAlertSeverity.NOT_INITIALIZED)) {
			icon = ImageRepository.IMAGES.statusEmpty();
		} else if (severity.equals(WebAlertSeverity.INFO) || severity.equals(WebAlertSeverity.WARNING)) {
			icon = ImageRepository.IMAGES.statusAlert();
		} else if (severity.equals(WebAlertSeverity.SEVERE)) {
			icon = ImageRepository.IMAGES.statusCritical();
		}

		return icon;
	}

	public static ImageResource toImage(double val) {
		ImageResource icon = null;

		// Negative values get the empty icon; everything else follows the CPU/memory bounds.
		if (val < 0.0) {
			icon = ImageRepository.IMAGES.statusEmpty();
		} else if (val <= GOOD_STATUS_CPU_AND_MEMORY_HIGH_LEVEL) {
			icon = ImageRepository.IMAGES.statusOk();
		} else if (val <= FAIR_STATUS_CPU_AND_MEMORY_HIGH_LEVEL) {
			icon = ImageRepository.IMAGES.statusAlert();
		} else {
			icon = ImageRepository.IMAGES.statusCritical();
		}

		return icon;
	}

	/**
	 * Like toImage, NOT_INITIALIZED status with NOT_INITIALIZED severity gets the empty icon.
	 */
	public static ImageResource toCroppedImage(WebAlertStatus status, WebAlertSeverity severity) {
		ImageResource icon = null;

		// Uses the Table icon variants for NA, ok, alert and critical, but the same working and
		// empty icons as toImage.
		if (status.equals(WebAlertStatus.NA)) {
			icon = ImageRepository.IMAGES.statusNATable();
		} else if (status.equals(WebAlertStatus.RESOLVED)) {
			icon = ImageRepository.IMAGES.statusOkTable();
        } else if (status.equals(WebAlertStatus.SUPPRESSED)) {
            icon = ImageRepository.IMAGES.statusWorking();
		} else if (status.equals(WebAlertStatus.NOT_INITIALIZED) && severity.equals(WebAlertSeverity.NOT_INITIALIZED)) {
			icon = ImageRepository.IMAGES.statusEmpty();
		} else if (severity.equals(WebAlertSeverity.INFO) || severity.equals(WebAlertSeverity.WARNING)) {
			icon = ImageRepository.IMAGES.statusAlertTable();
		} else if (severity.equals(WebAlertSeverity.SEVERE)) {
			icon = ImageRepository.IMAGES.statusCriticalTable();
		}

		return icon;
	}

    public static ImageResource toCroppedImageBig(double healthState) {
		ImageResource icon = null;

		// Same health thresholds as toTextRepresentation and toCssClassname, so icon, label and
		// style agree for a given value.
		if (healthState <= GOOD_STATUS_HIGH_LEVEL) {
			icon = ImageRepository.IMAGES.statusOkBig();
		} else if (healthState < FAIR_STATUS_HIGH_LEVEL) {
			icon = ImageRepository.IMAGES.statusAlertBig();
		} else {
			icon = ImageRepository.IMAGES.statusCriticalBig();
		}

		return icon;
	}

    public static ImageResource toCroppedImage(double healthState) {
		ImageResource icon = null;

		if (healthState <= GOOD_STATUS_HIGH_LEVEL) {
			icon = ImageRepository.IMAGES.statusOk();
		} else if (healthState < FAIR_STATUS_HIGH_LEVEL) {
			icon = ImageRepository.IMAGES.statusAlert();
		} else {
			icon = ImageRepository.IMAGES.statusCritical();
		}

		return icon;
	}






	/**
	 * SUPPRESSED has no branch here, unlike the icon mappings, so a suppressed alert takes its
	 * class from its severity. NA and the NOT_INITIALIZED pair both map to the empty status.
	 */
	public static String toGraphConnectorStatus(WebAlertStatus status, WebAlertSeverity severity) {
		String connectorStatus = null;

		if (status.equals(WebAlertStatus.NA)) {
			connectorStatus = "conn-status-empty";
		} else if (status.equals(WebAlertStatus.NOT_INITIALIZED) && severity.equals(WebAlertSeverity.NOT_INITIALIZED)) {
			connectorStatus = "conn-status-empty";
		} else if (status.equals(WebAlertStatus.RESOLVED)) {
			connectorStatus = "conn-status-ok";
		} else if (severity.equals(WebAlertSeverity.INFO) || severity.equals(WebAlertSeverity.WARNING)) {
			connectorStatus = "conn-status-warn";
		} else if (severity.equals(WebAlertSeverity.SEVERE)) {
			connectorStatus = "conn-status-critical";
		}

		return connectorStatus;
	}





    public static AbstractImagePrototype toImagePrototype(WebAlertStatus status, WebAlertSeverity severity) {
		return AbstractImagePrototype.create(toImage(status, severity));
	}

    public static AbstractImagePrototype toImagePrototype(double val) {
		return AbstractImagePrototype.create(toImage(val));
	}

    public static AbstractImagePrototype toCroppedImagePrototype(WebAlertStatus status, WebAlertSeverity severity) {
		return AbstractImagePrototype.create(toCroppedImage(status, severity));
	}

    // overall health for big indicators
	public static AbstractImagePrototype toCroppedImagePrototypeBig(double healthState) {
		return AbstractImagePrototype.create(toCroppedImageBig(healthState));
	}

	public static AbstractImagePrototype toCroppedImagePrototype(double healthState) {
		return AbstractImagePrototype.create(toCroppedImage(healthState));
	}

    /**
     * Uses the same CPU/memory bounds as toImage(double): -0.1 gives
     * "gs-status-icon-not-initialized" and 0.75 gives "gs-status-icon-alert".
     */
    public static String toClassname(double val) {
        return getStatusClassname(val);
    }






    public static String toImageAsHtml(WebAlertStatus status, WebAlertSeverity severity, boolean addClassnames) {
		// The HTML comes from the icon prototype; with addClassnames it is wrapped in a span that
		// carries a status class.
		String icon = toImagePrototype(status, severity).getHTML();
        if (addClassnames) {
            icon = addStatusClassnames(status, severity, icon);
        }
		return icon;
	}

	public static String toCroppedImageAsHtml(WebAlertStatus status, WebAlertSeverity severity, boolean addClassnames) {
		String icon = toCroppedImagePrototype(status, severity).getHTML();
        if (addClassnames) {
            icon = addStatusClassnames(status, severity, icon);
        }
		return icon;
	}

    /**
     * SUPPRESSED has no branch here, so it is classed by severity; a pair that matches nothing
     * leaves the bare "gs-status-icon-" prefix.
     */
    private static String addStatusClassnames(WebAlertStatus status, WebAlertSeverity severity, String imageHtml) {
        String styleName = "gs-status-icon-";

        if (status.equals(WebAlertStatus.NA)) {
            styleName += "na";
        } else if (status.equals(WebAlertStatus.RESOLVED)) {
            styleName += "ok";
        } else if (status.equals(WebAlertStatus.NOT_INITIALIZED) && severity.equals(WebAlertSeverity.NOT_INITIALIZED)) {
            styleName += "not-initialized";
        } else if (severity.equals(WebAlertSeverity.INFO) || severity.equals(WebAlertSeverity.WARNING)) {
            styleName += "alert";
        } else if (severity.equals(WebAlertSeverity.SEVERE)) {
            styleName += "critical";
        }

        return Helper.wrapInSpan(imageHtml, null, styleName);
    }

	private static String getStatusClassname(double val) {
        String classname = "gs-status-icon-";

		if (val < 0.0) {
			classname += "not-initialized";
		} else if (val <= GOOD_STATUS_CPU_AND_MEMORY_HIGH_LEVEL) {
			classname += "ok";
		} else if (val <= FAIR_STATUS_CPU_AND_MEMORY_HIGH_LEVEL) {
			classname += "alert";
		} else {
			classname += "critical";
		}

		return classname;
	}

    // health states
    public static String toTextRepresentation(double healthState) {
        String text = "";

        // Labels come from the I18N constants on the health scale: 0.0 is good, 0.3 is fair and
        // 0.9 is bad.
        if (healthState <= GOOD_STATUS_HIGH_LEVEL) {
            text = I18N.CONSTANTS.overallHealthLabelGood();
        } else if (healthState < FAIR_STATUS_HIGH_LEVEL) {
            text = I18N.CONSTANTS.overallHealthLabelFair();
        } else {
            text = I18N.CONSTANTS.overallHealthLabelBad();
        }

        return text;
    }

    public static String toCssClassname(double healthState) {
        String classname = "";

		// CSS counterpart of toTextRepresentation, so a given value gets matching text and style.
		if (healthState <= GOOD_STATUS_HIGH_LEVEL) {
			classname = "gs-health-indicator-good";
		} else if (healthState < FAIR_STATUS_HIGH_LEVEL) {
			classname = "gs-health-indicator-fair";
		} else {
			classname = "gs-health-indicator-bad";
		}

		return classname;
    }

}
