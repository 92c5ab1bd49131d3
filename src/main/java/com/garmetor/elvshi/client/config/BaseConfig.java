/*
 * Empty base class that ServiceConfig extends, with no members.
 */
package com.garmetor.elvshi.client.config;

public class BaseConfig {
}
