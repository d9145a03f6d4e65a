# Unpacks aar dependencies into target and generates R with aapt
set -e; shopt -s nullglob; t=$PWD/target; m=$PWD/src/main; S=; P=
mkdir -p $t/x $t/generated-sources/r $t/test-classes/com/android/tools
for a in $t/aar*/*.aar; do
x=$t/x/$(basename $a .aar); unzip -qo $a -d $x; d=classes; [[ $a = *-test/* ]] && d=test-classes
for j in $x/classes.jar $x/libs/*.jar; do unzip -qo $j -d $t/$d; done
if [[ $d = classes && -d $x/res && -s $x/R.txt ]]; then
find $x/res -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
S+=" -S $x/res"; P+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $x/AndroidManifest.xml); fi; done
aapt package -f -m --auto-add-overlay -M $m/AndroidManifest.xml -S $m/res$S -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r --extra-packages ${P#:} -F $t/resources.ap_
echo "android_merged_manifest=$m/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.calteto.france.fm.gratuit" > $t/test-classes/com/android/tools/test_config.properties
