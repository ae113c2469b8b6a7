/*
 * Declares no fields or methods, so every instance is stateless.
 */
package com.bridenix.ese.networkservice.module;

public class ModelBean {
}
