/*
 * Backend replacement (a stand-in for the unavailable real backend): login, registration, SMS codes and the
 * account parts of UserInfo. Passwords arrive pre-hashed (16 hex chars) and are stored and compared as given.
 * SMS purposes (p_type): 1 register or new phone, 2 login, 3 forgot password / log off, 4 pay password, 7 phone
 * change (old phone).
 */
package backend;

import backend.Server.Handler;
import backend.Server.Req;
import backend.Store.User;
import java.util.Base64;
import java.util.Map;

final class Account {
    private Account() {
    }

    static void routes(Map<String, Handler> m) {
        m.put("LoginRegist/SendCode", Account::sendCode);
        m.put("LoginRegist/SendCodeByUid", Account::sendCodeByUid);
        m.put("LoginRegist/Register", Account::register);
        m.put("LoginRegist/UserLogin", Account::login);
        m.put("LoginRegist/UserLoginByCode", Account::loginByCode);
        m.put("LoginRegist/ForgetPwdLogin", Account::forgetPwd);
        m.put("LoginRegist/GetUserInfo", r -> r.st.profile(r.user(), r.s("token")));
        m.put("LoginRegist/UpdatePwdPay", Account::updatePayPwd);
        m.put("UserInfo/UpdatePhoneCheck", r -> {
            User u = r.user();
            r.st.useCode(u.phone, "7", r.s("keyword"));
            u.phoneChecked = true;
            return null;
        });
        m.put("UserInfo/UpdatePhone", Account::updatePhone);
        m.put("UserInfo/UserLogOff", Account::logOff);
        m.put("UserInfo/EditUserName", Account::editName);
        m.put("UserInfo/EditPushflag", r -> {
            User u = r.user();
            if (!r.s("flag_push").matches("[01]")) throw Server.fail("参数错误");
            u.push = r.s("flag_push");
            return null;
        });
        m.put("UserInfo/UploadHeadImg", Account::uploadHead);
        m.put("UserInfo/GetCapitalList", r -> r.page(r.user().ledger));
    }

    private static String phone(Req r) {
        String phone = r.s("phone");
        if (!phone.matches("1\\d{10}")) throw Server.fail("请输入正确的手机号");
        return phone;
    }

    private static String hashed(Req r, String k) {
        String pwd = r.s(k);
        if (!pwd.matches("[0-9a-fA-F]{16}")) throw Server.fail("密码格式错误");
        return pwd;
    }

    /** The registered user of the phone in the request. */
    private static User known(Req r) {
        User u = r.st.byPhone(phone(r));
        if (u == null) throw Server.fail("该手机号未注册");
        return u;
    }

    private static Object sendCode(Req r) {
        String type = r.s("p_type");
        if (type.equals("1")) {
            if (r.st.byPhone(phone(r)) != null) throw Server.fail("手机号已注册");
        } else if (type.equals("2") || type.equals("3")) known(r);
        else throw Server.fail("参数错误");
        r.st.sendCode(r.s("phone"), type);
        return null;
    }

    private static Object sendCodeByUid(Req r) {
        User u = r.user();
        if (!r.s("p_type").matches("[47]")) throw Server.fail("参数错误");
        r.st.sendCode(u.phone, r.s("p_type"));
        return null;
    }

    private static Object register(Req r) {
        String phone = phone(r), pwd = hashed(r, "pwd"), invite = r.s("code");
        if (r.st.byPhone(phone) != null) throw Server.fail("手机号已注册");
        User up = invite.isEmpty() ? null : r.st.byInvite(invite);
        if (!invite.isEmpty() && up == null) throw Server.fail("邀请码不存在");
        r.st.useCode(phone, "1", r.s("keyword"));
        r.st.addUser(phone, pwd).upId = up == null ? "0" : up.id;
        return null;
    }

    private static Object login(Req r) {
        User u = known(r);
        if (!u.pwd.equalsIgnoreCase(r.s("pwd"))) throw Server.fail("密码错误");
        return r.st.profile(u, r.st.login(u));
    }

    private static Object loginByCode(Req r) {
        User u = known(r);
        r.st.useCode(u.phone, "2", r.s("keyword"));
        return r.st.profile(u, r.st.login(u));
    }

    private static Object forgetPwd(Req r) {
        User u = known(r);
        String pwd = hashed(r, "pwd_new");
        r.st.useCode(u.phone, "3", r.s("keyword"));
        u.pwd = pwd;
        r.st.logoutAll(u);
        return null;
    }

    private static Object updatePayPwd(Req r) {
        User u = r.user();
        String pwd = hashed(r, "pwd_new");
        r.st.useCode(u.phone, "4", r.s("keyword"));
        u.payPwd = pwd;
        return null;
    }

    /** The last phone-change step: the new, unregistered phone proves itself with a p_type 1 code. */
    private static Object updatePhone(Req r) {
        User u = r.user();
        String phone = phone(r);
        if (!u.phoneChecked) throw Server.fail("请先验证原手机号");
        if (r.st.byPhone(phone) != null) throw Server.fail("手机号已注册");
        r.st.useCode(phone, "1", r.s("keyword"));
        u.phoneChecked = false;
        u.phone = phone;
        return null;
    }

    private static Object logOff(Req r) {
        User u = r.user();
        r.st.useCode(u.phone, "3", r.s("keyword"));
        r.st.logoutAll(u);
        r.st.users.remove(u.id);
        return null;
    }

    private static Object editName(Req r) {
        User u = r.user();
        String name = r.s("u_name");
        if (name.isEmpty()) throw Server.fail("请输入昵称");
        if (name.length() > 16) throw Server.fail("昵称不能超过16个字");
        u.name = name;
        return null;
    }

    /** The image comes as Base64 (raw or a data URI); it is kept and served under /img/. */
    private static Object uploadHead(Req r) {
        User u = r.user();
        String data = r.s("u_headimgurl").replaceFirst("^data:[^,]*,", "");
        byte[] img;
        try {
            img = Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            img = new byte[0];
        }
        boolean png = img.length > 3 && img[0] == (byte) 0x89 && img[1] == 'P', jpg = img.length > 3 && img[0] == (byte) 0xFF && img[1] == (byte) 0xD8;
        if (!png && !jpg) throw Server.fail("图片格式错误");
        String name = "head_" + u.id + "_" + r.st.next() + (png ? ".png" : ".jpg");
        r.st.images.put(name, img);
        u.head = r.base + "img/" + name;
        return u.head;
    }
}
