/*
 * Holds a public, mutable static base address for API requests.
 */
package com.Elneren.Conect;

public class ConnectMax {

    public static String mApiUrl = "https://panel.example/app/api/";

}
