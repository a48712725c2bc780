// Stand-in for ModLauncher's ITransformerVotingContext: the mod only receives it, so it holds nothing.
package cpw.mods.modlauncher.api;

public interface ITransformerVotingContext {
}
