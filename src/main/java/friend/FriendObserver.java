/*
 * Callbacks for changes to friends and the blacklist; each one receives, as a list, the accounts
 * the change concerns.
 */
package friend;

import java.util.List;

/** Hears of changes to the account's friends and blacklist. */
public interface FriendObserver {
    void onAddedOrUpdatedFriends(List<String> accounts);

    void onDeletedFriends(List<String> accounts);

    void onAddUserToBlackList(List<String> accounts);

    void onRemoveUserFromBlackList(List<String> accounts);
}
