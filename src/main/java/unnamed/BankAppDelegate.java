/*
 * Configures the bank application on top of BaseAppModel by supplying its data version type and
 * upgrader and by putting its models into the shared context and model registry under string keys.
 * registerProperties and registerAccountMaintenance add entries around the superclass call, while
 * registerProperty builds one model on demand for a known key and otherwise defers to the
 * superclass. registerListModels registers the category and account models, and
 * registerToolBarModels creates, initializes and restores the toolbar models in three separate
 * passes.
 */
package unnamed;

import app.io.data.AppDataVersion;

import bank.data.HCCdMAppDataVersion;

  /**
   * This class has app-specific configuration 
   */

public abstract class BankAppDelegate extends BaseAppModel {


  public BankAppDelegate(String appResourceKey) {
    super (appResourceKey);
  }

  /**
   * Each version made here is an HCCdMAppDataVersion carrying the given number and text.
   */
  public AppDataVersion createVersion(int advn, String text) {
    return new HCCdMAppDataVersion(advn, text);
  }
  public boolean accepts(ModelRegistry e) {
    return super.accepts(e);
  }
  
  /**
   * A new upgrader is returned on every call, so no upgrade state is shared between calls.
   */
  public DataUpgrader createUpgrader() {
    return new DefaultDataUpgrader();
  }
  
  public void registerProperties() {

    // The account type list is put into context before the superclass call, so it is already
    // present while super.registerProperties runs; DefaultDataUpgrader later reads this same key
    // to find the default account type.
    context.put("PROP_ACCNT_TYP_LST", new AccountTypeList(context));
    
    super.registerProperties();
  
    context.put("PROP_CTOPCCH_NM", new CategoryOptionsModel());

  }

  public void registerAccountMaintenance() {
    super.registerAccountMaintenance();
    context.put("PROP_AM_AM", new AccountMaintenanceListModel(context));
  }

  /**
   * Each call for a known key builds a new model and replaces whatever context held under that
   * key; any other key is passed to the superclass.
   */
  public synchronized void registerProperty(String propName) {
    if ("PROP_AMD_AMD".equals(propName)) {
      context.put("PROP_AMD_AMD", new AccountMaintenanceModel(context, this));
    } else if ("PROP_TL_TL".equals(propName)) {
      context.put("PROP_TL_TL", new TransactionListModel(context, this, 
        true, resources.getString("APA_ANA"), resources.getString("APA_SNA"), resources.getString("APA_VSA"), resources.getString("APA_VTA")));
    } else if ("PROP_CM_CM".equals(propName)) { 
      context.put("PROP_CM_CM", new CategoryMaintenanceModel(context, this));
    } else if ("PROP_PARENT_CATEGORY_MAINTENANCE".equals(propName)) {
      context.put("PROP_PARENT_CATEGORY_MAINTENANCE", new CategoryOptionsDialog(context, this));
    } else if ("PROP_CTCD_PERDCMD".equals(propName)) {
      context.put("PROP_CTCD_PERDCMD", new CategoryPeriodModel(context, this));
    } else if ("PROP_YT_YRTLS".equals(propName)) {
      context.put("PROP_YT_YRTLS", new YearToDateModel(context, this));
    } else if ("PROP_YCD_YCD".equals(propName)) {
      context.put("PROP_YCD_YCD", new YearlyCategoryDetailModel(context, this));
    } else {
      super.registerProperty(propName);
    }
  }


  public void registerListModels() {

    //
    // App-specific list models
    //
    super.registerListModels();
    
    modelRegistry.register(
      "PROP_20_PCTGL_DMC_NM",
      new ParentCategoryModel(context, modelRegistry)
    );
    modelRegistry.register(
      "PROP_21_CTGL_DMC_NM",
      new CategoryListProvider(context, modelRegistry)
    );
    // One AccountModel instance is both registered and stored in context, so both entries refer to
    // the same object.
    AccountModel am = new AccountModel(context, modelRegistry);
    modelRegistry.register(
      "PROP_50_ACCL_DMC_NM",
      am
    );
    // The account model is also stored as the account list holder.
    context.put("PROP_ACCLST_HLD", am);

  }
  
  public void registerToolBarModels() {

    // Create the toolbar models
    CategoryToolBarModel cm = new CategoryToolBarModel(context, dataSource, resources);
    // All five models are put into context before any is initialized, and all are initialized
    // before any is restored, so each phase runs with the other toolbar models already in place.
    context.put("PROP_MSCA_CMS", cm);
    DataTrailToolBarModel tdm = new DataTrailToolBarModel(context, dataSource, resources);
    context.put("PROP_MSCA_TRLDMS", tdm);
    AccountToolBarModel at = new AccountToolBarModel(context, dataSource, resources);
    context.put("PROP_MSCA_ATMCHMS", at);
    ReportToolBarModel rm = new ReportToolBarModel(context, dataSource, resources);
    context.put("PROP_MSCA_RPTMS", rm);
    StatementToolBarModel sm = new StatementToolBarModel(context, dataSource, resources);
    context.put("PROP_MSCA_AMS", sm);

    cm.initialize();
    tdm.initialize();
    at.initialize();
    rm.initialize();
    sm.initialize();

    cm.restore();
    tdm.restore();
    at.restore();
    rm.restore();
    sm.restore();

  }
  
  public String getSubtitle() {
    return "";
  }
  
  public GuiFrameworkPanel createController(AppContext c) { 
    return new MainSplitPanel(c);
  }

}
