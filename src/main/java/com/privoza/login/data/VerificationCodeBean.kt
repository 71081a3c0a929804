package com.privoza.login.data

/**
 * The parameter names under which a verification code request sends its scene, type and target.
 */
class VerificationCodeBean(val scene: String, val type: String, val target: String)
