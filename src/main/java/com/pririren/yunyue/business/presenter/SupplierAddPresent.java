/*
 * Contract for submitting a supplier's company details and image strings.
 */
package com.pririren.yunyue.business.presenter;

import java.util.List;

public interface SupplierAddPresent{
    void postData(String id,String company_name , String contact_tel , List<String> license_image_list , String company_image);
}
