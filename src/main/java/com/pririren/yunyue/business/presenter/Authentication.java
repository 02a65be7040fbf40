/*
 * Declares the one request that submits a list of image entries for authentication.
 */
package com.pririren.yunyue.business.presenter;

import java.util.ArrayList;

/**
 * 业务层接口（用于屏蔽具体的业务实现）
 * 我的详情fragment - 供应商身份验证Activity
 *
 */

public interface Authentication {
    void post_Authen(ArrayList<String> arrayListImg);
}
