package com.app.location;

//定位客户端
public class LocationClient {
}
