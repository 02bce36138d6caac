/*
 * Wraps the list of collected items in one public field.
 */
package app.chat2;

import java.util.List;

/**
 * 功能说明: 我收藏的
 */

public class UserInfoList {

    public List<CollectInfoItem> userInfoList;
}
