package app.login

// ----------------------------------------

internal object IdentityString : (String) -> String
{
  // ----------------------------------------

  override fun invoke(it: String) = it

  // ----------------------------------------
}
