/*
 * Template for simple screens: onCreate keeps the application object, hides the title bar, sets
 * the layout from getLayoutId unless it is 0, and then calls initView.
 */
package com.elridex.zhaoyaojing;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;

public abstract class BaseActivity extends AncestorActivity {
	
    protected ZhaoyaojingApp app = null;
    
    protected abstract int getLayoutId();
    
    protected abstract void initView();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (ZhaoyaojingApp) this.getApplication();
        
		// 隐藏标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // 设置布局与内容
        if (getLayoutId() != 0)
        	setContentView(getLayoutId());
        
        // Called after setContentView, so subclasses can look up their views inside initView.
        initView();
        
		Log.i("TEST", this.getClass().getName() + "Create");
    }

}
