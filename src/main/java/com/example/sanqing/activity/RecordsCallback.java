/*
 * Handles one page of lucky-value records. It closes the loading dialog and, on status "1",
 * decrypts the payload, parses it as a LuckyDecordModel list, appends it and updates the load-more
 * flag. The adapter then gets the whole accumulated list.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.model.LuckyDecordModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.Objects;

public final class RecordsCallback extends ApiClient.KeyCallback<NewServiceModel> {

	final LuckyRecordingActivity recordingActivity;

	@Override
	public void onSuccess(Response<NewServiceModel> response) {
		super.onSuccess(response);
		// The dialog is closed before the status check, so it goes away even when the server
		// rejects the request.
		Dialog dialog = recordingActivity.getLoadingDialog();
		if (dialog != null) dialog.dismiss();
		assert response != null;
		NewServiceModel data = response.body();
		if (data != null && Objects.equals("1", data.getStatus())) {
			String decryptWithDefaultKey = AesUtil.INSTANCE.decryptWithDefaultKey(data.getData());
			List<LuckyDecordModel> recordsArray = JSON.parseArray(decryptWithDefaultKey, LuckyDecordModel.class);
			if (recordsArray != null) {
				LuckyRecordingActivity.getRecords(recordingActivity).addAll(recordsArray);
				// A full page of 10 means more may follow. Fewer ends paging, for example 4 items
				// after 20 gives 24 rows and no further requests.
				LuckyRecordingActivity.setMoreAvailable(recordingActivity, recordsArray.size() == 10);
			}
			// Runs even when parsing returns null. The list already held is then shown again and
			// the load-more flag keeps its old value.
			LuckyRecordingActivity.getAdapter(recordingActivity).setList(LuckyRecordingActivity.getRecords(recordingActivity));
		}
	}

	RecordsCallback(String key, Context context, Class clazz, Activity activity, LuckyRecordingActivity recordingActivity, HttpParams params) {
		super(key, context, clazz);
		this.recordingActivity = recordingActivity;
	}
}
