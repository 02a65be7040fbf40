package com.pririren.yunyue.business.values;

import java.io.Serializable;
import java.util.List;

/**
 * A supplier (company) record of the merchant area.
 */
public class SuppliersDetailsValues implements Serializable {

    private String id;
    private int status;
    private String company_name;
    private String company_image;
    private String contact_tel;
    private List<String> license_image_list;
    private String validate_info;

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCompany_image() {
        return company_image;
    }

    public String getContact_tel() {
        return contact_tel;
    }

    public List<String> getLicense_image_list() {
        return license_image_list;
    }

    public String getValidate_info() {
        return validate_info;
    }
}
