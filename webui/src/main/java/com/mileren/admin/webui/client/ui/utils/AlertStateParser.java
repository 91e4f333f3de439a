/*
 * Maps alert status and severity pairs, and numeric levels, to status icons, image prototypes,
 * HTML, CSS class names, graph connector labels and health texts. Two numeric scales are used.
 * Usage values follow the CPU and memory cutoffs of 0.6 and 0.8, tested inclusively, with
 * negatives meaning empty. Health states follow the cutoffs 0 and 0.8: at most 0 is good, below
 * 0.8 is fair, and anything higher is bad. The status and severity methods test the status first
 * and the severity second, and return null when no branch matches. The prototype and HTML methods
 * wrap the image lookups.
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
     * Health-state cutoff: any value at or below 0, negatives included, counts as good.
     */
    private static final double GOOD_STATUS_HIGH_LEVEL = 0;
    /**
     * Health states above 0 and below 0.8 are fair; 0.8 and above are bad.
     */
    private static final double FAIR_STATUS_HIGH_LEVEL = 0.8;    
    
    /**
     * Usage values from 0 up to 0.6 inclusive count as ok.
     */
    private static final double GOOD_STATUS_CPU_AND_MEMORY_HIGH_LEVEL = 0.6;
    /**
     * Shares 0.8 with the health scale but is tested inclusively. So 0.8 gives the alert icon as
     * usage, yet the critical icon and the bad label as a health state.
     */
    private static final double FAIR_STATUS_CPU_AND_MEMORY_HIGH_LEVEL = FAIR_STATUS_HIGH_LEVEL;
    
    /**
     * NA, RESOLVED and SUPPRESSED win whatever the severity; otherwise the severity picks the
     * alert or critical icon. Returns null when no branch matches.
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

    /**
     * Example: -1 gives empty, 0.5 gives ok, 0.7 gives alert and 0.9 gives critical.
     */
    public static ImageResource toImage(double val) {
        ImageResource icon = null;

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
    
    /* Returns the cropped image representing the status and severity */
    public static ImageResource toCroppedImage(WebAlertStatus status, WebAlertSeverity severity) {
        // Same branch order as toImage, but uses the table variants for NA, RESOLVED, alert and
        // critical. SUPPRESSED and not-initialized reuse the normal icons.
        ImageResource icon = null;
        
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
    
    /* Returns the cropped image representing the health state */
    public static ImageResource toCroppedImageBig(double healthState) {
        // Example: 0 gives the big ok icon, 0.5 the big alert icon and 0.8 the big critical icon.
        ImageResource icon = null;

        // Negative health values land here as good, unlike toImage(double), where negatives give
        // the empty icon.
        if (healthState <= GOOD_STATUS_HIGH_LEVEL) {
            icon = ImageRepository.IMAGES.statusOkBig();
        } else if (healthState < FAIR_STATUS_HIGH_LEVEL) {
            icon = ImageRepository.IMAGES.statusAlertBig();
        } else {
            icon = ImageRepository.IMAGES.statusCriticalBig();        
        }

        return icon;
    }
    
    /* Returns the cropped image representing the health state */
    public static ImageResource toCroppedImage(double healthState) {
        // Same cutoffs as toCroppedImageBig, but returns the normal-size icons.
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
     * Because && binds tighter than ||, "empty" means NA, or both values NOT_INITIALIZED.
     * SUPPRESSED has no branch here, so it falls to the severity checks, and the result is null if
     * nothing matches.
     */
    public static String toGraphConnectorStatus(WebAlertStatus status, WebAlertSeverity severity) {
        String connectorStatus = null;
        if (status.equals(WebAlertStatus.NA) || status.equals(WebAlertStatus.NOT_INITIALIZED) && severity.equals(WebAlertSeverity.NOT_INITIALIZED)) {
            connectorStatus = "empty";
        } else if (status.equals(WebAlertStatus.RESOLVED)) {
            connectorStatus = "ok";
        } else if (severity.equals(WebAlertSeverity.INFO) || severity.equals(WebAlertSeverity.WARNING)) {
            connectorStatus = "warn";
        } else if (severity.equals(WebAlertSeverity.SEVERE)) {
            connectorStatus = "critical";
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
    
    public static AbstractImagePrototype toCroppedImagePrototypeBig(double healthState) {
        return AbstractImagePrototype.create(toCroppedImageBig(healthState));
    }
    
    public static AbstractImagePrototype toCroppedImagePrototype(double healthState) {
        return AbstractImagePrototype.create(toCroppedImage(healthState));
    }
    
    /**
     * Uses the same cutoffs as toImage(double), so the class agrees with the icon for the same
     * value.
     */
    public static String toClassname(double val) {
        return getStatusClassname(val);
    }
    
    /**
     * Renders the icon's HTML and, when asked, passes it through addStatusClassnames to add the
     * status class.
     */
    public static String toImageAsHtml(WebAlertStatus status, WebAlertSeverity severity, boolean addClassnames) {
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
     * Follows the same order as toImage but has no SUPPRESSED branch. A suppressed alert therefore
     * takes its class from the severity, or the bare "gs-status-icon-" when no branch matches.
     * Example: RESOLVED gives "gs-status-icon-ok".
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
    
    /**
     * Example: 0.7 gives "gs-status-icon-alert" and -0.5 gives "gs-status-icon-not-initialized".
     */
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

    /**
     * Picks a localized label on the health scale; for example, 0.8 gives the bad label.
     */
    public static String toTextRepresentation(final double healthState) {
        String text = "";
        if (healthState <= GOOD_STATUS_HIGH_LEVEL) {
            text = I18N.CONSTANTS.overallHealthLabelGood();
        } else if (healthState < FAIR_STATUS_HIGH_LEVEL) {
            text = I18N.CONSTANTS.overallHealthLabelFair();
        } else {
            text = I18N.CONSTANTS.overallHealthLabelBad();
        }
        return text;
    }    

    /**
     * Uses the same health cutoffs as toTextRepresentation, so the label and its indicator style
     * always agree.
     */
    public static String toCssClassname(final double healthState) {
        String classname = "";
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
