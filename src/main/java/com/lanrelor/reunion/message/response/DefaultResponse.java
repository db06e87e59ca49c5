/*
 * Response that adds no fields or parsing beyond BaseResponse.
 */
package com.lanrelor.reunion.message.response;

import com.lanrelor.reunion.network.BaseResponse;

@SuppressWarnings("unused")
public class DefaultResponse extends BaseResponse {
}
