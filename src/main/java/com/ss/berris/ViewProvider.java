/*
 * Supplies the item view that gets the launcher's long-click handler.
 */
package com.ss.berris;

import android.view.View;

public interface ViewProvider {
    
    View getItemView();
    
}
