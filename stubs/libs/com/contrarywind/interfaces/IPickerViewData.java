/*
 * A small stand-in for WheelView 4.x (com.contrarywind), which no registry serves, written from the
 * app's calls: items that give the picker their own text.
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {

    /**
     * The text the picker shows for this item.
     */
    String getPickerViewText();
}
