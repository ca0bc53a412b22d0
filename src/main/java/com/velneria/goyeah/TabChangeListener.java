/*
 * Mirrors TabHost changes onto the tab widget: the tab whose menu text equals the new id is
 * selected and its index is saved in currentTab, while all others are deselected.
 */
package com.velneria.goyeah;

import android.widget.TabHost;

/**
 * TabChangeListener - tab变更监听器实现
 */
class TabChangeListener implements TabHost.OnTabChangeListener
{
    /**
     * tabFramework
     */
    final BaseTabFramework tabFramework;

    /**
     * 构造TabChangeListener
     * @param tabFramework 所属的tab框架
     */
    TabChangeListener(BaseTabFramework tabFramework)
    {
        this.tabFramework = tabFramework;
    }

    @Override
    public void onTabChanged(String tabId)
    {
        for(int i=0; i < tabFramework.tabCount; i++)
        {
            // Tab ids must equal the menu strings; with no match, every tab is deselected and
            // currentTab is unchanged.
            if(tabFramework.getMenuTextArray()[i].equals(tabId))
            {
                tabFramework.tabHost.getTabWidget().getChildAt(i).setSelected(true);
                tabFramework.currentTab = i;
                // Only index 2 changes tabImage.
                if(i==2){
                	tabFramework.tabImage.setImageResource(R.drawable.opening_tab_item_selector);
                }
            }
            else
            {
                tabFramework.tabHost.getTabWidget().getChildAt(i).setSelected(false);
            }
        }
    }
}
