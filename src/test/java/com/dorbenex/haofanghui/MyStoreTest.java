/*
 * Signs in as a store manager through Account2Test.account and opens the store screen, then checks
 * its header and agent list. It drills into one agent's customers and phone screen. It then
 * unbinds that agent and verifies both the refreshed list and the user record in State.
 */
package com.dorbenex.haofanghui;

import static com.dorbenex.haofanghui.Account2Test.account;
import static com.dorbenex.haofanghui.Account2Test.listed;
import static com.dorbenex.haofanghui.Account2Test.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubserver.State;

/** The store manager's store: its agents, an agent's customers, unbinding an agent (own class: it changes the store). */
public class MyStoreTest extends AppTest {

	@Test
	public void managerSeesHisAgentsAndTheirCustomersAndUnbindsOne() throws Exception {
		TabMain t = account("13800000003");
		t.findViewById(R.id.rl_wdmd).performClick();
		MyStore_One s = follow(t, MyStore_One.class);
		assertTrue(waitUntil(() -> listed(s, R.id.lv_mystore, "钱五")));
		assertEquals("金水路店", text(s, R.id.tv_mendian));
		assertEquals("2人", text(s, R.id.tv_staffnumber));
		assertEquals("880001", text(s, R.id.tv_mdnumber));
		assertTrue(listed(s, R.id.lv_mystore, "推荐客户:8组"));

		tap(s.listVeiw, "钱五");
		MenDianDetail d = follow(s, MenDianDetail.class);
		// The agent's figures load asynchronously, so the test waits for the recommendation count
		// before reading the other fields.
		assertTrue(waitUntil(() -> text(d, R.id.tv_tj).equals("推荐:2")));
		assertEquals("钱五的客户", text(d, R.id.tv_title));
		assertEquals("钱五", text(d, R.id.tv_username));
		assertEquals("成交:1组", text(d, R.id.tv_cj));
		assertTrue(waitUntil(() -> listed(d, R.id.lv_mystore_detail, "冯雪")));
		assertTrue(listed(d, R.id.lv_mystore_detail, "郑强"));
		d.iv_phone.performClick();
		CallPhone call = follow(d, CallPhone.class);
		assertEquals("13800000005", text(call, R.id.tv_phonenumber));

		// After the success dialog is confirmed, the detail screen finishes and opens MyStore_One
		// again, whose staff count drops from 2 to 1.
		d.tv_jiebang.performClick();
		sure(waitForDialog("解绑成功"));
		assertTrue(d.isFinishing());
		MyStore_One after = follow(d, MyStore_One.class);
		assertTrue(waitUntil(() -> text(after, R.id.tv_staffnumber).equals("1人")));
		assertTrue(waitUntil(() -> listed(after, R.id.lv_mystore, "张三")));
		assertFalse(listed(after, R.id.lv_mystore, "钱五"));
		// The server marks the unbinding by emptying the agent's storenumber; it is read under the
		// State lock.
		synchronized (State.class) {
			assertEquals("", State.s(State.find("users", "mobile", "13800000005"), "storenumber"));
		}
	}
}
