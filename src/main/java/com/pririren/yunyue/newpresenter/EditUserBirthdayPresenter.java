/*
 * Contract for submitting a birthday string to be saved.
 */
package com.pririren.yunyue.newpresenter;

public interface EditUserBirthdayPresenter {
  void  editUserBirthday(String birthday);
}
