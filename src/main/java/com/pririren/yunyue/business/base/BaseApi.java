/*
 * Holds the endpoint addresses that the merchant business screens send requests to, one string per
 * action. Every address except COMMISSION_RULE is the base address in Constant.BusinessIp with a
 * path appended. The joining happens once, when the class is first initialized, so a base address
 * read then is fixed into all of them.
 */
package com.pririren.yunyue.business.base;

import com.pririren.yunyue.Constant;

/**
 * Callers read these fields directly. The trailing notes on each field name the action the
 * endpoint serves: merchant review, supplier lists and details, goods add, edit, revoke and
 * delete, commission lists, withdrawals and account detail.
 */
public class BaseApi {

    public static String POST_CHECK_USER = Constant.BusinessIp+"/attract-investment/user-status";//审核商家

    public static String SUPPLIER_LIST = Constant.BusinessIp+"/attract-investment/supplier-list";//供应商列表

    public static String COMMOSSION_SUPPLIER_LIST = Constant.BusinessIp+"/attract-investment/commission-supplier-list";//分润结算关联供应列表

    public static String SUPPLIER_DETAIL = Constant.BusinessIp+"/attract-investment/supplier-detail";//供应商详情

    public static String MERCHANT_GOODS_LIST = Constant.BusinessIp+"/attract-investment/goods-list";//商品列表

    public static String USER_REQUEST = Constant.BusinessIp+"/attract-investment/user-request";//请求加入商家

    public static String MERCHANT_GOODS_DETAIL = Constant.BusinessIp+"/attract-investment/goods-detail";//商品详情

    public static String SET_GOODS_DELIVER = Constant.BusinessIp+"/attract-investment/set-goods-deliver";//修改商品配送方式

    public static String MERCHANT_ADD_GOODS = Constant.BusinessIp+"/attract-investment/add-goods";//新增商品

    public static String REVOKE_GOODS = Constant.BusinessIp+"/attract-investment/revoke-goods";//撤销商品

    public static String COMMISSION_LIST = Constant.BusinessIp+"/attract-investment/commission-list";//商家获得分润列表

    /**
     * This path is under account rather than attract-investment, unlike the other endpoints.
     */
    public static String ACCOUNT_DETAIL = Constant.BusinessIp+"/account/detail";//账户明细

    public static String ADD_SUPPLIER = Constant.BusinessIp+"/attract-investment/add-supplier";//关联供应商

    public static String DELETE_GOODS = Constant.BusinessIp+"/attract-investment/delete-goods";//删除商品

    public static String USER_CONTRACT = Constant.BusinessIp+"/attract-investment/user-contract";//修改签约信息

    public static String CHANGE_MAIN_PIC = Constant.BusinessIp+"/attract-investment/change-goods-pic";//修改商品主图

    public static String BUSINESS_INFO = Constant.BusinessIp+"/attract-investment/get-config";//招商自营首页

    public static String BUSINESS_WITHDRAW_LIST = Constant.BusinessIp+"/attract-investment/commission-withdraw-list";//招商提现到账列表

    public static String BUSINESS_WITHDRAW = Constant.BusinessIp+"/attract-investment/commission-withdraw";//招商提现

    public static String PUB_SUPPLIER_LIST = Constant.BusinessIp+"/attract-investment/pub-supplier-list";//公共供应商

    /**
     * A complete address that does not use Constant.BusinessIp, so it stays the same when the base
     * address differs.
     */
    public static String COMMISSION_RULE = "https://mall.example/index.php/Home/Help/attractinvestment_commission";

}
