package app.login

// ----------------------------------------

internal object DomainValueSelector : (Boolean, String) -> String
{
  // ----------------------------------------

  override fun invoke(selected: Boolean, domain: String) = domain

  // ----------------------------------------
}
