/*
 * Holds the signed-in user in one static field, which AppRequest.Build reads when it builds each
 * request.
 */
package com.garmetor.elvshi.client.pojo;

public class AppGlobal {
    public static User mUser;
}
