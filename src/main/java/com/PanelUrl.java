/*
 * Exposes a public, changeable static base API address string.
 */
package com;

public class PanelUrl {

  public static String _panelUrl = "https://panel.example/app/api/";

}
