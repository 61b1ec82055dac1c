/*
 * Handles the reply to a task draw request from FriendActivity. On a status of "1" it empties the
 * activity's task list and asks for fresh task and team data. It then decrypts the reply's data
 * into an OpenBoxModel and shows that model's name and picture in a cancelable OpenBoxDialog.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.DialogFragment;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.OpenBoxModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.viewone.dialog.OpenBoxDialog;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public final class DrawNewTaskCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final  FriendActivity friendActivity;

    /**
     * Only the key name, context and class go to KeyCallback; the FriendActivity is kept so the
     * reply can update that screen.
     */
    DrawNewTaskCallback(String keyName,Context context,Class<NewServiceModel> clazz,Activity activity,FriendActivity friendActivity,HttpParams httpParams){
        super(keyName,context,clazz);
        this.friendActivity=friendActivity;
    }
    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        NewServiceModel model = response.body();
        if (model != null && Intrinsics.areEqual("1", model.getStatus())) {
            // The list must be cleared before reloading because TaskListCallback appends to it, so
            // without this every task would show twice.
            FriendActivity.access$getTaskList(friendActivity).clear();
            FriendActivity.access$loadTaskList(friendActivity);
            FriendActivity.access$loadTeamCount(friendActivity);
            OpenBoxModel openBoxModel = JSON.parseObject(AesUtil.INSTANCE.decryptWithDefaultKey(model.getData()), OpenBoxModel.class);

            OpenBoxDialog.Builder builder = new OpenBoxDialog.Builder();
            // A null r_name or r_pic throws NullPointerException here, after the reloads have been
            // started but before any dialog is built or shown.
            String r_name = openBoxModel.getR_name();
            if (r_name == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            builder.setName(r_name);
            String r_pic = openBoxModel.getR_pic();
            if (r_pic == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            builder.setUrl(r_pic);
            DialogFragment dialog = builder.build();
            dialog.setCancelable(true);
            dialog.show(friendActivity.getSupportFragmentManager(),"fragmentDialog");
        }
    }

}
