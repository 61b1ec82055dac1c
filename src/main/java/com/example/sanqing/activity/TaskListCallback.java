/*
 * Handles the task list reply for FriendActivity. On status "1" it decrypts the data into
 * FriendTaskModel items, appends them to the activity's task list and hands that list to the
 * adapter.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.FriendTaskModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.List;

public final class TaskListCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final  FriendActivity friendActivity;

    TaskListCallback(String keyName, Context context, Class<NewServiceModel> clazz, Activity activity, FriendActivity friendActivity, HttpParams httpParams){
        super(keyName,context,clazz);
        this.friendActivity=friendActivity;
    }
    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        NewServiceModel model = response.body();
        if (model != null && Intrinsics.areEqual("1", model.getStatus())) {
            List<FriendTaskModel> list = JSON.parseArray(AesUtil.INSTANCE.decryptWithDefaultKey(model.getData()), FriendTaskModel.class);
            // This appends rather than replaces, so callers must clear the list before requesting;
            // the refresh listener and DrawNewTaskCallback both do.
            FriendActivity.access$getTaskList(friendActivity).addAll(list);
            FriendActivity.access$getAdapter(friendActivity).setList(FriendActivity.access$getTaskList(friendActivity));
        }
    }
}
