// Names of the grid's services and actions as the console shows them, read through Dictionary("ServicesDynamicProperties").
var ServicesDynamicProperties = {
  serviceName: "Processing Unit",
  serviceInstanceName: "Processing Unit Instance",
  servicesName: "Processing Units",
  serviceInstancesName: "Processing Unit Instances",
  gsaName: "GSA",
  gsmName: "GSM",
  gscName: "GSC",
  esmName: "ESM",
  lusName: "LUS",
  managerName: "Manager",
  managersName: "Managers",
  gsaInstancesName: "GSAs",
  gsmInstancesName: "GSMs",
  gscInstancesName: "GSCs",
  esmInstancesName: "ESMs",
  lusInstancesName: "LUSs",
  deployAction: "Deploy",
  undeployAction: "Undeploy",
  appTitle: "Grid Admin Web Console"
};
