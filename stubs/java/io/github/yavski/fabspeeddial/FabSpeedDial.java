// Stand-in for io.github.yavski:fab-speed-dial, which no reachable registry serves: a button that
// opens the menu named by app:fabMenu as a popup and hands the chosen item to the MenuListener.
package io.github.yavski.fabspeeddial;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.PopupMenu;

public class FabSpeedDial extends Button {
    private MenuListener menuListener;

    public FabSpeedDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FabSpeedDial);
        final int menuRes = a.getResourceId(R.styleable.FabSpeedDial_fabMenu, 0);
        a.recycle();
        setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(getContext(), this);
            popup.inflate(menuRes);
            popup.setOnMenuItemClickListener(item -> menuListener != null && menuListener.onMenuItemSelected(item));
            popup.show();
        });
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public interface MenuListener {
        boolean onMenuItemSelected(MenuItem menuItem);
    }
}
