/*
 * An empty class with no fields, methods or declared supertype.
 */
package com.garneren.door.popup;

public class ToastTopPopup  {

}
