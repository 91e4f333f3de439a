// Stand-in for the image bundle of the console's image library: every image is the same blank placeholder.
package com.mileren.clientbundle.client.images;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

public interface Images extends ClientBundle {

    @Source("blank.png")
    ImageResource back();

    @Source("blank.png")
    ImageResource backupProcessingUnitInstance();

    @Source("blank.png")
    ImageResource backupSpace();

    @Source("blank.png")
    ImageResource bar1();

    @Source("blank.png")
    ImageResource bar10();

    @Source("blank.png")
    ImageResource bar2();

    @Source("blank.png")
    ImageResource bar3();

    @Source("blank.png")
    ImageResource bar4();

    @Source("blank.png")
    ImageResource bar5();

    @Source("blank.png")
    ImageResource bar6();

    @Source("blank.png")
    ImageResource bar7();

    @Source("blank.png")
    ImageResource bar8();

    @Source("blank.png")
    ImageResource bar9();

    @Source("blank.png")
    ImageResource bean();

    @Source("blank.png")
    ImageResource cache();

    @Source("blank.png")
    ImageResource chart();

    @Source("blank.png")
    ImageResource collapse();

    @Source("blank.png")
    ImageResource collapseAll();

    @Source("blank.png")
    ImageResource comparison();

    @Source("blank.png")
    ImageResource customService();

    @Source("blank.png")
    ImageResource data();

    @Source("blank.png")
    ImageResource detailsTabsInfo();

    @Source("blank.png")
    ImageResource esm();

    @Source("blank.png")
    ImageResource eventContainersIdle();

    @Source("blank.png")
    ImageResource expand();

    @Source("blank.png")
    ImageResource expandAll();

    @Source("blank.png")
    ImageResource file();

    @Source("blank.png")
    ImageResource folder();

    @Source("blank.png")
    ImageResource forward();

    @Source("blank.png")
    ImageResource gsa();

    @Source("blank.png")
    ImageResource gsc();

    @Source("blank.png")
    ImageResource gsm();

    @Source("blank.png")
    ImageResource host();

    @Source("blank.png")
    ImageResource hostsRoot();

    @Source("blank.png")
    ImageResource install();

    @Source("blank.png")
    ImageResource legend1();

    @Source("blank.png")
    ImageResource legend10();

    @Source("blank.png")
    ImageResource legend2();

    @Source("blank.png")
    ImageResource legend3();

    @Source("blank.png")
    ImageResource legend4();

    @Source("blank.png")
    ImageResource legend5();

    @Source("blank.png")
    ImageResource legend6();

    @Source("blank.png")
    ImageResource legend7();

    @Source("blank.png")
    ImageResource legend8();

    @Source("blank.png")
    ImageResource legend9();

    @Source("blank.png")
    ImageResource localCacheIdle();

    @Source("blank.png")
    ImageResource localViewIdle();

    @Source("blank.png")
    ImageResource lockClosed();

    @Source("blank.png")
    ImageResource lockOpen();

    @Source("blank.png")
    ImageResource lus();

    @Source("blank.png")
    ImageResource osAix();

    @Source("blank.png")
    ImageResource osCentos();

    @Source("blank.png")
    ImageResource osLinux();

    @Source("blank.png")
    ImageResource osMacOSX();

    @Source("blank.png")
    ImageResource osNA();

    @Source("blank.png")
    ImageResource osRedhat();

    @Source("blank.png")
    ImageResource osSolaris();

    @Source("blank.png")
    ImageResource osSuse();

    @Source("blank.png")
    ImageResource osUbuntu();

    @Source("blank.png")
    ImageResource osWindows();

    @Source("blank.png")
    ImageResource pause();

    @Source("blank.png")
    ImageResource pipe();

    @Source("blank.png")
    ImageResource play();

    @Source("blank.png")
    ImageResource primaryProcessingUnitInstance();

    @Source("blank.png")
    ImageResource primarySpace();

    @Source("blank.png")
    ImageResource process();

    @Source("blank.png")
    ImageResource processingUnit();

    @Source("blank.png")
    ImageResource processingUnitInstance();

    @Source("blank.png")
    ImageResource processingUnitMirrorIdle();

    @Source("blank.png")
    ImageResource processingUnitStatefulIdle();

    @Source("blank.png")
    ImageResource processingUnitStatelessIdle();

    @Source("blank.png")
    ImageResource processingUnitWebIdle();

    @Source("blank.png")
    ImageResource recipeFile();

    @Source("blank.png")
    ImageResource recipeFolder();

    @Source("blank.png")
    ImageResource recipeFolderOpen();

    @Source("blank.png")
    ImageResource remoteServicesIdle();

    @Source("blank.png")
    ImageResource removedService();

    @Source("blank.png")
    ImageResource save();

    @Source("blank.png")
    ImageResource search();

    @Source("blank.png")
    ImageResource segment();

    @Source("blank.png")
    ImageResource serviceEsb();

    @Source("blank.png")
    ImageResource serviceLoadBalancer();

    @Source("blank.png")
    ImageResource serviceMirror();

    @Source("blank.png")
    ImageResource serviceNoSql();

    @Source("blank.png")
    ImageResource serviceSecuriyServer();

    @Source("blank.png")
    ImageResource space();

    @Source("blank.png")
    ImageResource spaceProxyIdle();

    @Source("blank.png")
    ImageResource statusAlert();

    @Source("blank.png")
    ImageResource statusAlertBig();

    @Source("blank.png")
    ImageResource statusAlertTable();

    @Source("blank.png")
    ImageResource statusCritical();

    @Source("blank.png")
    ImageResource statusCriticalBig();

    @Source("blank.png")
    ImageResource statusCriticalTable();

    @Source("blank.png")
    ImageResource statusEmpty();

    @Source("blank.png")
    ImageResource statusInProgress();

    @Source("blank.png")
    ImageResource statusNA();

    @Source("blank.png")
    ImageResource statusNATable();

    @Source("blank.png")
    ImageResource statusOk();

    @Source("blank.png")
    ImageResource statusOkBig();

    @Source("blank.png")
    ImageResource statusOkTable();

    @Source("blank.png")
    ImageResource statusWorking();

    @Source("blank.png")
    ImageResource treeNodeCollapsed();

    @Source("blank.png")
    ImageResource treeNodeExpanded();

    @Source("blank.png")
    ImageResource wan();

    @Source("blank.png")
    ImageResource wanIdle();

    @Source("blank.png")
    ImageResource world();

}
