/*
 * Wraps two backend calls for purchases. getOrder sends the platform's credentials and the product
 * to the order service and returns the reply data. notiServer reports the payment to the notify
 * service and tells the game the outcome. Both go through PartnerController.post, so their
 * callbacks run on the UI thread.
 */
package com.prilelor.yyb;

import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.httpcontroller.PartnerController;
import com.dcproxy.openapi.JyslSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.SortedMap;
import java.util.TreeMap;

/** The channel's order requests to the backend. */
public class YYBGet {
	public interface Callback {
		void onSuccess(JSONObject data);

		/**
		 * Fail receives the backend's msg, or the fixed network-error text when the request itself
		 * failed.
		 */
		void Fail(String msg);
	}

	/** Asks the backend for an order; its data (orderId, balance, amount, payType, extension) goes to onSuccess. */
	public static void getOrder(String uid, String type, String openId, String accessToken, String openKey, String pf,
			String pfkey, DcPayParam payparam, final Callback callback) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("uid", uid);
		params.put("type", type);
		params.put("openid", openId);
		// The accessToken argument goes out as openkey, and openKey as pay_token.
		params.put("openkey", accessToken);
		params.put("pay_token", openKey);
		params.put("pf", pf);
		params.put("pfkey", pfkey);
		params.put("product_id", payparam.getProductId());
		params.put("product_name", payparam.getProductName());
		params.put("price", payparam.getPrice() + "");
		params.put("cp_bill", payparam.getCpBill());
		params.put("extension", payparam.getExtension());
		// Passes the backend's data through unchanged; an absent data field arrives as an empty
		// object.
		PartnerController.post("order", params, new PartnerController.SuccessCallback() {
			@Override
			public void onSuccess(JSONObject data) {
				callback.onSuccess(data);
			}

			@Override
			public void onFaile(String msg) {
				callback.Fail(msg);
			}
		});
	}

	/** Tells the backend the order is paid; its confirmation sends result 10, a refusal result 11. */
	public static void notiServer(final DcPayParam payparam, final String account, final String orderId,
			final String uid, final String price, String channel) {
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("order_id", orderId);
		params.put("uid", uid);
		params.put("account", account);
		params.put("price", price);
		params.put("channel", channel);
		PartnerController.post("notify", params, new PartnerController.SuccessCallback() {
			@Override
			public void onSuccess(JSONObject data) {
				JSONObject js = new JSONObject();
				try {
					js.put("uid", uid);
					js.put("account", account);
					// The result echoes the game's own bill as cpOrderNo and the backend's order
					// id as orderNo, with amount as the price string given.
					js.put("cpOrderNo", payparam.getCpBill());
					js.put("orderNo", orderId);
					js.put("amount", price);
					js.put("extension", payparam.getExtension());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				JyslSDK.getInstance().getResultCallback().onResult(10, js);
			}

			@Override
			public void onFaile(String msg) {
				JSONObject js = new JSONObject();
				try {
					js.put("msg", msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A failure carries only msg.
				JyslSDK.getInstance().getResultCallback().onResult(11, js);
			}
		});
	}
}
