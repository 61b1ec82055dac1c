/*
 * Tests real-name authentication and delivery addresses through their screens. Direct call
 * requests do the setup, and UI taps do the steps under test. Authentication is proved by its
 * effects elsewhere: order submission, the home and mine views, settings, and the masked result
 * screen. Address tests drive the list screen, which opens the add/edit screen for a result;
 * saveAndReturn closes that loop, and rows and row lay out the RecyclerView so its rows can be
 * read and clicked.
 */
package com.example.sanqing.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.AppTest;
import com.example.sanqing.ViewIds;
import com.example.sanqing.activity.AddressAddActivity;
import com.example.sanqing.activity.AddressListActivity;
import com.example.sanqing.activity.AuthActivity;
import com.example.sanqing.activity.AuthFinalActivity;
import com.example.sanqing.activity.HomeActivity;
import com.example.sanqing.activity.SettingActivity;
import com.example.sanqing.model.AddressModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.UserInfo;
import com.example.sanqing.util.AesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Real-name authentication and delivery addresses, against the server. */
public class AuthAddressTest extends AppTest {

    /**
     * The activity is built through resume, so its views and first requests exist on return.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fields are typed in the same order the screen validates them.
     */
    private static void fillAuth(Activity auth, String name, String idCard, String bankCard, String phone) {
        type(auth, ViewIds.et_name, name);
        type(auth, ViewIds.et_id_card, idCard);
        type(auth, ViewIds.bankno_edit_text, bankCard);
        type(auth, ViewIds.phone_edit_text, phone);
    }

    @Test
    public void realNameAuthRecordsTheFieldsUpdatesHomeAndLetsPurchasesPass() throws Exception {
        UserInfo.MUserInfoBean me = signIn("13800000201");
        // The address is added with u_fig "1", making it the default that the order request below
        // refers to.
        call("GroupBuying/AddAddress", "uid", me.getId(), "token", me.getToken(), "u_name", "张三", "u_sj", "13800000201",
                "cityname", "浙江省杭州市", "u_dz", "西湖路1号", "u_fig", "1");
        // The order request names its address, so the default address id is fetched first.
        String ad = JSON.parseObject(AesUtil.INSTANCE.decryptWithDefaultKey(
                call("CoinMall/GetDefaultAddress", "uid", me.getId(), "token", me.getToken()).getData()), AddressModel.class).getId();
        // Before authentication, the order is refused at the auth check.
        assertEquals("请先完成实名认证", call("BusMall/SubmitOrder", "uid", me.getId(), "token", me.getToken(), "ad_id", ad, "l_IDs", "1").getMsg());

        HomeActivity home = open(HomeActivity.class, new Intent());
        // The home screen shows the authentication banner while the user is not yet authenticated.
        assertEquals(View.VISIBLE, home.findViewById(ViewIds.ll_auth).getVisibility());
        home.findViewById(ViewIds.tv_auth).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        AuthActivity auth = open(AuthActivity.class, next);
        fillAuth(auth, "张三", "11010519491231002X", "6222020200112233445", "13900000001");
        click(auth, ViewIds.btn_confirm);
        // Success moves on to the result screen, so the wait ends once that screen is started.
        idleUntil(() -> shadowOf(auth).peekNextStartedActivity() != null);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", auth.getSharedPreferences("appinfo", 0).getString("realAuth", ""));
        // The already-open home screen hides the banner without being recreated.
        assertEquals(View.GONE, home.findViewById(ViewIds.ll_auth).getVisibility());
        home.selectMine();
        // The mine tab's views exist only after idling. After authentication the test expects the
        // copy button and an address starting with "0x".
        idleUntil(() -> home.findViewById(ViewIds.tv_copy) != null && home.findViewById(ViewIds.tv_copy).getVisibility() == View.VISIBLE);
        assertTrue(text(home, ViewIds.tv_address).startsWith("区块链地址：0x"));

        // Reusing the intent that auth started gives the result screen whatever extras were sent.
        AuthFinalActivity result = open(AuthFinalActivity.class, shadowOf(auth).getNextStartedActivity());
        idleUntil(() -> "张三".equals(text(result, ViewIds.tv_name)));
        // The id keeps its first three and last four characters, with eleven stars between them: 3
        // + 11 + 4 = 18, the input's length.
        assertEquals("110***********002X", text(result, ViewIds.tv_id_card));
        // The card keeps its first and last four digits in groups of four, so the 11 middle digits
        // of the 19-digit input show as eight stars.
        assertEquals("6222 **** **** 3445", text(result, ViewIds.tv_card_num));
        assertEquals("13900000001", text(result, ViewIds.tv_phone));

        SettingActivity settings = open(SettingActivity.class, new Intent());
        // Settings now shows the authenticated label, and the same row opens the result screen
        // instead of the form.
        idleUntil(() -> "已认证".equals(text(settings, ViewIds.tv_auth)));
        click(settings, ViewIds.ll_auth);
        assertEquals(AuthFinalActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The order now fails at a later check, so the auth check passes.
        assertEquals("请选择商品", call("BusMall/SubmitOrder", "uid", me.getId(), "token", me.getToken(), "ad_id", ad, "l_IDs", "1").getMsg());
    }

    @Test
    public void realNameAuthChecksItsFieldsAndShowsTheServersRefusals() throws Exception {
        UserInfo.MUserInfoBean other = signIn("13800000202");
        // Another account claims this id number first, so it is already taken when the second user
        // tries it.
        call("UserInfo/RealNameAuth", "uid", other.getId(), "token", other.getToken(), "realName", "李四", "IdCardNum", "330106199003071236",
                "bankCardID", "6222020200112233445", "cardPhone", "13800000202");
        signIn("13800000203");
        AuthActivity auth = open(AuthActivity.class, new Intent());
        // Checks stop at the first empty field, in field order, each with its own toast.
        click(auth, ViewIds.btn_confirm);
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        type(auth, ViewIds.et_name, "王五");
        click(auth, ViewIds.btn_confirm);
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        type(auth, ViewIds.et_id_card, "330106199003071235");
        click(auth, ViewIds.btn_confirm);
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        // A 16-digit card number passes the local check.
        type(auth, ViewIds.bankno_edit_text, "6222020200112233");
        click(auth, ViewIds.btn_confirm);
        assertEquals("请输入银行预留手机号", ShadowToast.getTextOfLatestToast());
        type(auth, ViewIds.phone_edit_text, "13800000203");
        click(auth, ViewIds.btn_confirm);
        // With every field filled, the server decides, and it rejects this id, which differs from
        // the taken one only in its last digit.
        idleUntilToast("请输入正确的身份证号");
        type(auth, ViewIds.et_id_card, "330106199003071236");
        click(auth, ViewIds.btn_confirm);
        // The id that is already authenticated is refused as well.
        idleUntilToast("该身份证已被认证");
        // After either refusal no result screen is started, and realAuth stays "0".
        assertNull(shadowOf(auth).getNextStartedActivity());
        assertEquals("0", auth.getSharedPreferences("appinfo", 0).getString("realAuth", ""));
    }

    private static void fillAddress(Activity add, String name, String phone, String area, String detail) {
        type(add, ViewIds.et_address_name, name);
        type(add, ViewIds.et_address_phone, phone);
        // tv_area is filled by typing, the same way as the other fields.
        type(add, ViewIds.tv_area, area);
        type(add, ViewIds.et_address_detail, detail);
    }

    /** Saves in the add screen the list opened, and hands its result back to the list. */
    private static void saveAndReturn(AddressListActivity list, AddressAddActivity add, Intent opened) {
        // The screen finishes only after the save reply, so waiting for isFinishing waits for the
        // server.
        click(add, ViewIds.btn_address_save);
        idleUntil(add::isFinishing);
        // Passing the intent the list started lets Robolectric match it to its request code, so
        // the list's result handler runs as it would after a real return.
        shadowOf(list).receiveResult(opened, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    private static View row(AddressListActivity list, int position) {
        RecyclerView rows = list.findViewById(ViewIds.rv_list);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so rows
        // must be called first; the tests do this inside their idleUntil conditions.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(AddressListActivity list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static int rows(AddressListActivity list) {
        RecyclerView rows = list.findViewById(ViewIds.rv_list);
        // Measuring with spec 0 (unspecified) and laying out on a fixed 1080 by 1920 area makes
        // the RecyclerView create and bind holders for its rows, which row reads. The count itself
        // comes from the adapter.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return rows.getAdapter().getItemCount();
    }

    @Test
    public void addressesAreAddedEditedAndMadeDefaultFromTheListAndSettingsFollows() throws Exception {
        UserInfo.MUserInfoBean me = signIn("13800000204");
        SettingActivity settings = open(SettingActivity.class, new Intent());
        // Settings stays open for the whole test, so its address line shows whether changes reach
        // an already built screen.
        idleUntil(() -> "未绑定".equals(text(settings, ViewIds.tv_address)));
        HomeActivity home = open(HomeActivity.class, new Intent());
        home.selectMine();
        idleUntil(() -> home.findViewById(ViewIds.mine_address) != null);
        home.findViewById(ViewIds.mine_address).performClick();
        // The list is built from the intent that home started.
        AddressListActivity list = open(AddressListActivity.class, shadowOf(home).getNextStartedActivity());

        click(list, ViewIds.btn_confirm);
        // The add screen is started for a result, and opened keeps that intent for saveAndReturn.
        Intent opened = shadowOf(list).getNextStartedActivityForResult().intent;
        AddressAddActivity add = open(AddressAddActivity.class, opened);
        fillAddress(add, "张三", "13800000204", "浙江省杭州市西湖区", "文三路1号");
        saveAndReturn(list, add, opened);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The settings line and the list both update asynchronously, so the test waits for both.
        idleUntil(() -> "浙江省杭州市西湖区".equals(text(settings, ViewIds.tv_address)) && rows(list) == 1);
        // After a save, the list sets its own result code to 50.
        assertEquals(50, shadowOf(list).getResultCode());

        // Outside picker mode, tapping a row opens that address for editing.
        row(list, 0).performClick();
        opened = shadowOf(list).getNextStartedActivityForResult().intent;
        AddressAddActivity edit = open(AddressAddActivity.class, opened);
        assertEquals("编辑收货地址", text(edit, ViewIds.tv_title));
        assertEquals("文三路1号", text(edit, ViewIds.et_address_detail));
        // The first address became the default, so the editor shows the switch on.
        assertTrue(((Switch) edit.findViewById(ViewIds.switcher)).isChecked());
        type(edit, ViewIds.et_address_detail, "文三路2号");
        saveAndReturn(list, edit, opened);
        // A row shows the area followed by the detail, "浙江省杭州市西湖区" plus "文三路2号". A single row
        // means the edit replaced the address rather than adding a second one.
        idleUntil(() -> rows(list) == 1 && rowText(list, 0, ViewIds.tv_address).equals("浙江省杭州市西湖区文三路2号"));

        click(list, ViewIds.btn_confirm);
        opened = shadowOf(list).getNextStartedActivityForResult().intent;
        AddressAddActivity second = open(AddressAddActivity.class, opened);
        fillAddress(second, "李四", "13900000204", "上海市浦东新区", "世纪大道8号");
        ((Switch) second.findViewById(ViewIds.switcher)).setChecked(true);
        // The switch was turned on before saving, so this address becomes the new default.
        saveAndReturn(list, second, opened);
        // The new default is listed first even though it was added last.
        idleUntil(() -> rows(list) == 2 && rowText(list, 0, ViewIds.tv_name).equals("李四"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(ViewIds.tv_default).getVisibility());
        // Only the default row shows the default tag.
        assertEquals(View.GONE, row(list, 1).findViewById(ViewIds.tv_default).getVisibility());
        idleUntil(() -> "上海市浦东新区".equals(text(settings, ViewIds.tv_address)));
        // The server's default address matches what the list shows.
        NewServiceModel def = call("GroupBuying/GetDefaultAddress", "uid", me.getId(), "token", me.getToken());
        assertTrue(AesUtil.INSTANCE.decryptWithDefaultKey(def.getData()).contains("世纪大道8号"));
    }

    @Test
    public void aPickerListReturnsTheTappedAddress() throws Exception {
        UserInfo.MUserInfoBean me = signIn("13800000205");
        call("GroupBuying/AddAddress", "uid", me.getId(), "token", me.getToken(), "u_name", "张三", "u_sj", "13800000205",
                "cityname", "北京市", "u_dz", "长安街1号", "u_fig", "0");
        // The "formOrder" extra puts the list in picker mode, where a tap returns the address
        // instead of editing it.
        AddressListActivity list = open(AddressListActivity.class, new Intent().putExtra("formOrder", true));
        idleUntil(() -> rows(list) == 1);
        row(list, 0).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The picked AddressModel comes back as the Serializable "data" extra and carries u_fig
        // "1", although it was added with "0".
        AddressModel picked = (AddressModel) shadowOf(list).getResultIntent().getSerializableExtra("data");
        assertEquals("长安街1号", picked.getU_dz());
        assertEquals("1", picked.getU_fig());
    }

    @Test
    public void addressAddChecksItsFields() throws Exception {
        signIn("13800000206");
        AddressAddActivity add = open(AddressAddActivity.class, new Intent());
        // An empty area fails the completeness check before the phone is examined.
        fillAddress(add, "张三", "13800000206", "", "文三路1号");
        click(add, ViewIds.btn_address_save);
        assertEquals("请填写完整的收货信息", ShadowToast.getTextOfLatestToast());
        fillAddress(add, "张三", "1380000020", "浙江省杭州市", "文三路1号");
        click(add, ViewIds.btn_address_save);
        // A 10-digit phone is refused immediately.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        fillAddress(add, "张三", "23800000206", "浙江省杭州市", "文三路1号");
        // An 11-digit number starting with 2 gets the same message, but not immediately. Clearing
        // the earlier identical toast means the wait passes only on a new one.
        ShadowToast.reset();
        click(add, ViewIds.btn_address_save);
        idleUntilToast("请输入正确的手机号");
        // The screen stays open after the refusal.
        assertFalse(add.isFinishing());
    }
}
