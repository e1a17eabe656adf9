/*
 * Resets the app's shared state by calling clear on six singleton managers, one after another in a
 * fixed order.
 */
package com.siemens.sagbtdlcappv2012.util;

import com.siemens.sagbtdlcappv2012.model.BrochuresDocumentDataManager;
import com.siemens.sagbtdlcappv2012.model.MandatorDataManager;
import com.siemens.sagbtdlcappv2012.model.SubOrganizationsDataManager;
import com.siemens.sagbtdlcappv2012.model.UserAgentManager;
import com.siemens.sagbtdlcappv2012.quick_setup.QuickSetupManager;

public class ClearSingletons {
    public static void clear(){
        QuickSetupManager.getInstance().clear();
        MandatorDataManager.getInstance().clear();
        SubOrganizationsDataManager.getInstance().clear();
        StackActivityManager.getInstance().clear();
        BrochuresDocumentDataManager.getInstance().clear();
        UserAgentManager.getInstance().clear();
    }
}
