/* Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which ships native code and needs Tencent's servers. Written from the app's call sites: a small in-memory IM inside this process. */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Groups: their profile, members and the logged-in user's receive option. */
public class V2TIMGroupManager {
    V2TIMGroupManager() {
    }

    /** The logged-in user becomes owner; a group with no id gets one. Answers the group id. */
    public void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> memberList,
                            V2TIMValueCallback<String> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        List<V2TIMConversation> changed = new ArrayList<>();
        String groupID = info.groupID == null || info.groupID.isEmpty() ? im.newGroupID() : info.groupID;
        synchronized (im) {
            if (!im.loggedIn(callback)) {
                return;
            }
            if (im.groups.containsKey(groupID)) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_GROUP_ID_USED, "group id is used");
                return;
            }
            String owner = im.getLoginUser();
            V2TIMGroupInfo group = info.copy();
            group.groupID = groupID;
            group.owner = owner;
            im.groups.put(groupID, group);
            Map<String, V2TIMGroupMemberFullInfo> members = new LinkedHashMap<>();
            members.put(owner, im.member(owner, V2TIMGroupMemberFullInfo.ROLE_OWNER));
            if (memberList != null) {
                for (V2TIMCreateGroupMemberInfo member : memberList) {
                    if (!members.containsKey(member.getUserID())) {
                        members.put(member.getUserID(), im.member(member.getUserID(), V2TIMGroupMemberFullInfo.ROLE_MEMBER));
                    }
                }
            }
            im.members.put(groupID, members);
            for (String userID : members.keySet()) {
                changed.add(im.conversation(userID, V2TIMConversation.V2TIM_GROUP, groupID));
            }
        }
        im.changed(changed);
        V2TIMManager.succeed(callback, groupID);
    }

    /** One result per id: code 0 with the group, or 10010 with an info holding only the id. */
    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        List<V2TIMGroupInfoResult> results = new ArrayList<>();
        synchronized (im) {
            if (!im.loggedIn(callback)) {
                return;
            }
            for (String groupID : groupIDList) {
                V2TIMGroupInfo group = im.groups.get(groupID);
                if (group == null) {
                    V2TIMGroupInfo missing = new V2TIMGroupInfo();
                    missing.groupID = groupID;
                    results.add(new V2TIMGroupInfoResult(V2TIMManager.ERR_GROUP_NOT_FOUND, missing));
                } else {
                    V2TIMGroupInfo copy = group.copy();
                    copy.recvOpt = im.recvOpt(im.getLoginUser(), groupID);
                    results.add(new V2TIMGroupInfoResult(0, copy));
                }
            }
        }
        V2TIMManager.succeed(callback, results);
    }

    /** Changes the name when the info carries one. */
    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        List<V2TIMConversation> changed = new ArrayList<>();
        synchronized (im) {
            if (!im.loggedIn(callback)) {
                return;
            }
            V2TIMGroupInfo group = im.groups.get(info.groupID);
            if (group == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_GROUP_NOT_FOUND, "group not found");
                return;
            }
            if (info.groupName != null) {
                group.groupName = info.groupName;
            }
            for (String userID : im.members.get(info.groupID).keySet()) {
                changed.add(im.conversation(userID, V2TIMConversation.V2TIM_GROUP, info.groupID));
            }
        }
        im.changed(changed);
        V2TIMManager.succeed(callback);
    }

    /** 0 receive, 2 receive without notice; for the logged-in user. */
    public void setReceiveMessageOpt(String groupID, int opt, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        synchronized (im) {
            if (!im.loggedIn(callback)) {
                return;
            }
            im.recvOpts.put(im.getLoginUser() + "/" + groupID, opt);
        }
        V2TIMManager.succeed(callback);
    }

    /** All members in one page, whatever the filter. */
    public void getGroupMemberList(String groupID, int filter, long nextSeq,
                                   V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        List<V2TIMGroupMemberFullInfo> list = new ArrayList<>();
        synchronized (im) {
            if (!im.loggedIn(callback)) {
                return;
            }
            Map<String, V2TIMGroupMemberFullInfo> members = im.members.get(groupID);
            if (members == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_GROUP_NOT_FOUND, "group not found");
                return;
            }
            for (V2TIMGroupMemberFullInfo member : members.values()) {
                V2TIMUserFullInfo user = im.user(member.userID);
                V2TIMGroupMemberFullInfo copy = new V2TIMGroupMemberFullInfo();
                copy.userID = member.userID;
                copy.role = member.role;
                copy.nickName = user.nickName;
                copy.faceUrl = user.faceUrl;
                copy.customInfo.putAll(member.customInfo);
                list.add(copy);
            }
        }
        // Both nextSeq and filter are ignored, and the answer's nextSeq is always 0. A caller that
        // pages until nextSeq is 0 stops after this one call. The SDK pages members from nextSeq
        // and keeps only the roles the filter asks for.
        V2TIMManager.succeed(callback, new V2TIMGroupMemberInfoResult(0, list));
    }

    /** Merges the member's custom info. */
    public void setGroupMemberInfo(String groupID, V2TIMGroupMemberFullInfo info, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        synchronized (im) {
            if (!im.loggedIn(callback)) {
                return;
            }
            Map<String, V2TIMGroupMemberFullInfo> members = im.members.get(groupID);
            V2TIMGroupMemberFullInfo member = members == null ? null : members.get(info.userID);
            if (member == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_MEMBER, "not a group member");
                return;
            }
            member.customInfo.putAll(info.customInfo);
        }
        V2TIMManager.succeed(callback);
    }

    /** Removes the members; answers one result per member (result 1 removed, 0 not a member). */
    public void kickGroupMember(String groupID, List<String> memberList, String reason,
                                V2TIMValueCallback<? super List<V2TIMGroupMemberOperationResult>> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
        synchronized (im) {
            if (!im.loggedIn(callback)) {
                return;
            }
            Map<String, V2TIMGroupMemberFullInfo> members = im.members.get(groupID);
            if (members == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_GROUP_NOT_FOUND, "group not found");
                return;
            }
            // Any logged-in user may remove anyone here, and reason is ignored. The SDK's server
            // refuses a kick from a caller who lacks the right to remove members.
            for (String userID : memberList) {
                results.add(new V2TIMGroupMemberOperationResult(userID, members.remove(userID) == null ? 0 : 1));
            }
        }
        V2TIMManager.succeed(callback, results);
    }

    /** Makes userID the owner; the old owner becomes a plain member. */
    public void transferGroupOwner(String groupID, String userID, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        synchronized (im) {
            if (!im.loggedIn(callback)) {
                return;
            }
            Map<String, V2TIMGroupMemberFullInfo> members = im.members.get(groupID);
            V2TIMGroupMemberFullInfo newOwner = members == null ? null : members.get(userID);
            if (newOwner == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_MEMBER, "not a group member");
                return;
            }
            // Any logged-in user may hand over ownership here. The SDK's server accepts a transfer
            // only from the current owner.
            V2TIMGroupInfo group = im.groups.get(groupID);
            V2TIMGroupMemberFullInfo oldOwner = members.get(group.owner);
            if (oldOwner != null) {
                oldOwner.role = V2TIMGroupMemberFullInfo.ROLE_MEMBER;
            }
            newOwner.role = V2TIMGroupMemberFullInfo.ROLE_OWNER;
            group.owner = userID;
        }
        V2TIMManager.succeed(callback);
    }
}
