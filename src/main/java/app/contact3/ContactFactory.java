/*
 * Turns a message-search record or a user profile into a ContactItem by returning an anonymous
 * subclass that keeps the source object and reads it on each call. Display names are looked up
 * through UserNames or TeamNames each time getDisplayName is called, not when the item is built.
 * The two factories differ only in how they find the id and name and in the fixed type code they
 * report.
 */
package app.contact3;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import team.TeamNames;

import user.UserNames;

import model.ContactItem;

public class ContactFactory {

    public static ContactItem fromSessionRecord(final MsgIndexRecord record) {
        return new ContactItem() {

            @Override
            public String getContactId() {
                return record.getSessionId();
            }

            @Override
            public String getDisplayName() {
                String sessionId = record.getSessionId();
                SessionTypeEnum sessionType = record.getSessionType();
                // Only P2P and Team sessions resolve a name; every other session type yields an
                // empty string rather than null.
                if (sessionType == SessionTypeEnum.P2P) {
                    return UserNames.getUserDisplayName(sessionId);
                } else if (sessionType == SessionTypeEnum.Team) {
                    return TeamNames.getTeamName(sessionId);
                } else {
                    return "";
                }
            }



            @Override
            public int getContactType() {
                // Every session-derived item reports type code 4, which differs from the 1 that
                // fromUserInfo items report.
                return 4;
            }

        };
    }

    public static ContactItem fromUserInfo(final UserInfo info) {
        return new ContactItem() {

            @Override
            public String getContactId() {
                return info.getAccount();
            }

            @Override
            public String getDisplayName() {
                // The name is looked up by account on every call, as for P2P sessions above.
                return UserNames.getUserDisplayName(info.getAccount());
            }



            @Override
            public int getContactType() {
                return 1;
            }
        };
    }
}
