/*
 * Shows the yearly category detail model held in the context, first asking the application model
 * to create it when it is absent.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ShowYcdAction extends ActionBase {
    public void actionPerformed(ActionEvent evt) {
        YearlyCategoryDetailModel ycd = 
                (YearlyCategoryDetailModel)
                context.get("PROP_YCD_YCD");
        if (ycd == null) {
            BaseAppModel appModel = (BaseAppModel) 
                    context.get("PROP_FRM_AF");
            appModel.createComponent("PROP_YCD_YCD");
            ycd = (YearlyCategoryDetailModel) 
                    context.get("PROP_YCD_YCD");
        }
        // If creation did not register the model, nothing is shown.
        if (ycd != null) ycd.show();
    }
}
