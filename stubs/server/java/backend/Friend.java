/*
 * Backend replacement (a stand-in for the unavailable real backend): referrals. A user's referrer is set by the
 * invite code at registration or bound once later by phone; invitees who passed real-name auth count as progress
 * for the invite tasks (seed "tasks", each claimable once while stock lasts; rewards by Voucher.grant) and as
 * airdrop helpers. Airdrops themselves are the operator's (test hook Server.airdrop).
 */
package backend;

import backend.Server.Handler;
import backend.Store.Item;
import backend.Store.User;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Friend {
    private Friend() {
    }

    static void routes(Map<String, Handler> m) {
        m.put("UserInfo/GetTeamCount", r -> {
            User u = r.user(), up = r.st.users.get(u.upId);
            return Json.obj("upid", up == null ? "0" : up.id, "upName", up == null ? "" : up.name, "rs", String.valueOf(invitees(r.st, u, false).size()));
        });
        m.put("UserInfo/GetNewTaskList", r -> {
            User u = r.user();
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> t : r.st.list("tasks")) rows.add(task(r.st, u, t));
            return rows;
        });
        m.put("UserInfo/DrawNewTask", r -> {
            User u = r.user();
            Map<String, Object> t = Store.record(r.st.list("tasks"), null, "task_id", r.s("task_id"), "任务不存在");
            String flag = (String) task(r.st, u, t).get("task_flag");
            if (flag.equals("2")) throw Server.fail("奖励已领取");
            if (flag.equals("0")) throw Server.fail("任务未完成");
            if (Store.num(t.get("stock")) <= 0) throw Server.fail("奖励已领完");
            t.put("stock", String.valueOf(Store.num(t.get("stock")) - 1));
            u.claimed.add("task" + t.get("task_id"));
            return Voucher.grant(r.st, u, t, "任务奖励");
        });
        m.put("UserInfo/DirectUser", r -> {
            User u = r.user();
            List<Object> rows = new ArrayList<>();
            for (User f : invitees(r.st, u, false))
                if (f.phone.contains(r.s("keyword"))) rows.add(Json.obj("u_zh", f.phone.substring(0, 3) + "****" + f.phone.substring(7), "u_headimgurl", f.head, "realAuth", f.realAuth));
            return Json.obj("nums", String.valueOf(invitees(r.st, u, false).size()), "auth_rs", String.valueOf(invitees(r.st, u, true).size()), "l_user", r.page(rows));
        });
        m.put("UserInfo/BindFriend", r -> {
            User u = r.user(), up = r.st.byPhone(r.s("keyword"));
            if (!u.upId.equals("0")) throw Server.fail("已绑定推荐人");
            if (up == null) throw Server.fail("用户不存在");
            for (User x = up; x != null; x = r.st.users.get(x.upId)) if (x == u) throw Server.fail("不能绑定自己或自己邀请的用户");
            u.upId = up.id;
            return null;
        });
        m.put("UserInfo/GetAirdropHelp", r -> Json.obj("nums", invitees(r.st, r.user(), true).size(), "l_help", r.st.list("airdropHelp")));
        m.put("UserInfo/GetAirdropRecord", r -> r.page(r.user().airdrops));
    }

    /** Operator action: airdrops a new NFT / box / card of the product to the user, with a record. */
    static void airdrop(Store st, String uid, String pid) {
        User u = st.users.get(uid);
        if (u == null || !st.products.containsKey(pid)) throw new IllegalArgumentException("no user " + uid + " or product " + pid);
        Item it = st.mint(u, pid);
        Map<String, Object> p = st.products.get(pid);
        u.airdrops.add(0, Json.obj("id", it.id, "air_name", p.get("l_name") + " " + it.code, "air_pic", p.get("l_pic1"), "remark", "平台空投", "createdate", it.time));
    }

    /** The user's direct invitees, optionally only those who passed real-name auth. */
    static List<User> invitees(Store st, User u, boolean authed) {
        List<User> out = new ArrayList<>();
        for (User f : st.users.values()) if (f.upId.equals(u.id) && (!authed || f.realAuth.equals("1"))) out.add(f);
        return out;
    }

    /** A task row with the caller's progress; task_flag 0 not reached, 1 claimable, 2 claimed. */
    private static Map<String, Object> task(Store st, User u, Map<String, Object> t) {
        int need = Store.num(t.get("task_rs")), have = invitees(st, u, true).size();
        return Json.obj("task_id", t.get("task_id"), "task_name", t.get("task_name"), "task_pic", t.get("task_pic"), "nums", t.get("nums"),
                "progress", String.valueOf(Math.min(have, need)), "task_rs", t.get("task_rs"), "stock", t.get("stock"),
                "task_flag", u.claimed.contains("task" + t.get("task_id")) ? "2" : have >= need ? "1" : "0");
    }
}
