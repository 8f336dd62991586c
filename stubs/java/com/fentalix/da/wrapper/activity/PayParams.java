package com.fentalix.da.wrapper.activity;

/**
 * Stand-in for the billing SDK's pay parameters: the unit a theme's price is shown in
 * (read from the asset point/view_xml/payingparams.xml).
 */
public class PayParams {
    private String payUnit;

    public String getPayUnit() {
        return payUnit;
    }

    public void setPayUnit(String payUnit) {
        this.payUnit = payUnit;
    }
}
