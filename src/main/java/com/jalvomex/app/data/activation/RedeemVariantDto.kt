package com.jalvomex.app.data.activation

import com.jalvomex.app.data.account.NamedDto

/**
 * The redeem reply's activated plan has the account's id-and-optional-name shape, so NamedDto and
 * its adapter read it; a null or absent name stays null.
 */
typealias RedeemVariantDto = NamedDto
