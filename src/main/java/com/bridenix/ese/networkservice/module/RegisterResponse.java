/*
 * Adds nothing to BaseResponse, so a registration reply is read through its status and message
 * alone.
 */
package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

public class RegisterResponse extends BaseResponse {
}
