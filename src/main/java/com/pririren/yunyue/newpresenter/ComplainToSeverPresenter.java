/*
 * Contract for sending a complaint about a user, with its details.
 */
package com.pririren.yunyue.newpresenter;

public interface ComplainToSeverPresenter {
    void postComplainToSever(int userId, String type, String title, String reason, String images, String version, String client);
}
