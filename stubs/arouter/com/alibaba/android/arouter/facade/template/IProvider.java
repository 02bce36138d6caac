// Stand-in for ARouter's IProvider: a service found by its interface; init runs once when first looked up.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
