// Stand-in for the Baidu location SDK's receive listener (com.baidu.location): gets the location JSON.
package com.baidu.location;

public interface ReceiveListener {

	void onReceive(String result);
}
