package com.welreno.user.http.request

/**
 * Body of the logout call: it carries no fields of its own, only the common params every request sends.
 */
class Logout
