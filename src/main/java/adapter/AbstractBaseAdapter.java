package adapter;

import android.widget.BaseAdapter;

/**
 * <p/>
 * adapter抽象基类
 */
public abstract class AbstractBaseAdapter extends BaseAdapter {

}
