/* Stand-in for the Umeng XP ad SDK's ads listener: code 1 with the ads list, 0 with none. */
package com.umeng.xp.action;

import java.util.List;

public interface CacheResultListener {
	void onResult(int code, List resultList);
}
