// Stand-in for ModLauncher's IEnvironment: the mod only hands it on, so it holds nothing.
package cpw.mods.modlauncher.api;

public interface IEnvironment {
}
